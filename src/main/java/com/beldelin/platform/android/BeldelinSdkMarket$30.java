package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$30 implements Beldelin.GetOrderListener {
    private final /* synthetic */ String val$amount;
    private final /* synthetic */ String val$channel;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ Boolean val$debug;
    private final /* synthetic */ String val$gameId;
    private final /* synthetic */ String val$merchantName;

    /**
     * amount arrives here as a String, not a number, and is passed through unchanged.
     */
    BeldelinSdkMarket$30(Context context, String str, String str2, String str3, String str4, Boolean bool) {
        this.val$context = context;
        this.val$gameId = str;
        this.val$merchantName = str2;
        this.val$amount = str3;
        this.val$channel = str4;
        this.val$debug = bool;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            // The order id goes in third, between merchantName and amount, to match $30$1's
            // constructor. Because these are all Strings, a misplaced argument would still
            // compile. A missing order_id shows the failure toast.
            try {
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$30$1(this, this.val$context,
                        this.val$gameId, this.val$merchantName,
                        BeldelinUtil.parseJson(datastr).getString("order_id"),
                        this.val$amount, this.val$channel, this.val$debug));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
