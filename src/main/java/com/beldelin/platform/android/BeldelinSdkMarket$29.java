package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$29 implements Beldelin.GetOrderListener {
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ int val$price;
    private final /* synthetic */ String val$productDesc;
    private final /* synthetic */ String val$productName;

    BeldelinSdkMarket$29(Context context, int i, String str, String str2) {
        this.val$context = context;
        this.val$price = i;
        this.val$productDesc = str;
        this.val$productName = str2;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            // val$price fills $29$1's amount slot. productDesc and productName keep that order,
            // and since both are Strings the compiler won't catch a swap. A missing order_id shows
            // the failure toast instead.
            try {
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$29$1(this, this.val$context,
                        this.val$price, this.val$productDesc, this.val$productName,
                        BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
