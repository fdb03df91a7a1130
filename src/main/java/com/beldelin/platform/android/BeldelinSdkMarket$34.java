/*
 * Handles the order request result for the Appota path. On status 0 it pulls order_id from the
 * reply and posts BeldelinSdkMarket$34$1 with that id and the stored productId.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$34 implements Beldelin.GetOrderListener {
    private final Context context;
    private final String productId;

    BeldelinSdkMarket$34(Context context, String productId) {
        this.context = context;
        this.productId = productId;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            // context serves only the Activity cast and the toasts, since BeldelinSdkMarket$34$1
            // takes no context.
            String datastr = data.getData();
            try {
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$34$1(this,
                        BeldelinUtil.parseJson(datastr).getString("order_id"), productId));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
