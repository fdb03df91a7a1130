/*
 * Waits for the order request result. On success it takes order_id from the reply and posts
 * BeldelinSdkMarket$28$1 to the UI thread to pay with the float price. On failure it shows a
 * toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$28 implements Beldelin.GetOrderListener {
    private final Context context;
    private final float price;

    BeldelinSdkMarket$28(Context context, float price) {
        this.context = context;
        this.price = price;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            try {
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$28$1(this, context,
                        price, BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                // getString throws JSONException when order_id is absent, so that case lands here.
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
