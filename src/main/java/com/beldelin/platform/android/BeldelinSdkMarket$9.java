package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$9 implements Beldelin.GetOrderListener {
    private final /* synthetic */ String val$appName;
    private final /* synthetic */ String val$appRate;
    private final /* synthetic */ String val$appUserId;
    private final /* synthetic */ String val$appUserName;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ int val$amount;
    private final /* synthetic */ boolean val$isLandscape;
    private final /* synthetic */ String val$notifyUri;
    private final /* synthetic */ String val$productId;
    private final /* synthetic */ String val$productName;

    /**
     * Most of these arguments are Strings, so a misplaced argument compiles silently. The order id
     * is inserted between appUserId and appRate when $9$1 is built.
     */
    BeldelinSdkMarket$9(Context context, int i, String str, String str2, String str3, String str4, String str5,
            String str6, String str7, boolean z) {
        this.val$context = context;
        this.val$amount = i;
        this.val$productName = str;
        this.val$productId = str2;
        this.val$notifyUri = str3;
        this.val$appName = str4;
        this.val$appUserName = str5;
        this.val$appUserId = str6;
        this.val$appRate = str7;
        this.val$isLandscape = z;
    }

    /**
     * statusCode 0 means the order was created; any other code shows errorMsg unchanged.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            try {
                // context must be an Activity; a failed cast below is not handled by the
                // JSONException catch.
                JSONObject jsonObject = BeldelinUtil.parseJson(datastr);
                // Read before posting, so a missing order_id throws here and shows the failure
                // toast before anything reaches the UI thread.
                String _order_id = jsonObject.getString("order_id");
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$9$1(this, this.val$context,
                        this.val$amount, this.val$productName,
                        this.val$productId, this.val$notifyUri, this.val$appName, this.val$appUserName,
                        this.val$appUserId, _order_id, this.val$appRate, this.val$isLandscape));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
