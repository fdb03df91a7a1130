package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$32 implements Beldelin.GetOrderListener {
    private final /* synthetic */ int val$amount;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ String val$currency;
    private final /* synthetic */ String val$productName;
    private final /* synthetic */ int val$rate;

    BeldelinSdkMarket$32(Context context, int i, String str, String str2, int i2) {
        this.val$context = context;
        this.val$amount = i;
        this.val$currency = str;
        this.val$productName = str2;
        this.val$rate = i2;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            // The order id is parsed before posting, so if order_id is absent the failure toast is
            // shown and SogouSdk is never called. amount and rate are both ints and must keep
            // their places.
            try {
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$32$1(this, this.val$context,
                        this.val$amount, this.val$currency,
                        this.val$productName, this.val$rate, BeldelinUtil.parseJson(datastr).getString
                ("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
