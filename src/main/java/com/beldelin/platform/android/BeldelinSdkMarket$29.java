package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$29 implements Beldelin.GetOrderListener {
    private final Context context;
    private final int price;
    private final String productDesc;
    private final String productName;

    BeldelinSdkMarket$29(Context context, int price, String productDesc, String productName) {
        this.context = context;
        this.price = price;
        this.productDesc = productDesc;
        this.productName = productName;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            // price fills $29$1's amount slot. productDesc and productName keep that order,
            // and since both are Strings the compiler won't catch a swap. A missing order_id shows
            // the failure toast instead.
            try {
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$29$1(this, context,
                        price, productDesc, productName,
                        BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
