package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$28 implements Beldelin.GetOrderListener {
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ float val$price;

    BeldelinSdkMarket$28(Context context, float f) {
        this.val$context = context;
        this.val$price = f;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            // A JSONException, including a missing order_id, ends in the failure toast before
            // anything is posted. context must be an Activity or the cast throws.
            try {
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$28$1(this, this.val$context,
                        this.val$price, BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
