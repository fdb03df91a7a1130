package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

/**
 * Order callback that, on success, starts the payment in $27$1 on the Activity's UI thread.
 */
class BeldelinSdkMarket$27 implements Beldelin.GetOrderListener {
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ int val$price;
    private final /* synthetic */ String val$serverId;
    private final /* synthetic */ String val$serverName;

    BeldelinSdkMarket$27(Context context, int i, String str, String str2) {
        this.val$context = context;
        this.val$price = i;
        this.val$serverId = str;
        this.val$serverName = str2;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg to the user
     * unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            // order_id is read before posting, so a missing id shows the failure toast and no
            // payment starts. context must be an Activity.
            try {
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$27$1(this, this.val$context,
                        this.val$price, this.val$serverId, this.val$serverName, BeldelinUtil.parseJson(datastr)
                .getString("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
