/*
 * Receives the order request result for a payment launched through BeldelinSdkMarket$9$1. On
 * status 0 it reads order_id and posts that runnable to the UI thread with the ten values captured
 * at construction plus the order id. Any other status shows a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$9 implements Beldelin.GetOrderListener {
    private final String appName;
    private final String appRate;
    private final String appUserId;
    private final String appUserName;
    private final Context context;
    private final int amount;
    private final boolean isLandscape;
    private final String notifyUri;
    private final String productId;
    private final String productName;

    BeldelinSdkMarket$9(Context context, int amount, String productName, String productId, String notifyUri,
            String appName, String appUserName, String appUserId, String appRate, boolean isLandscape) {
        this.context = context;
        this.amount = amount;
        this.productName = productName;
        this.productId = productId;
        this.notifyUri = notifyUri;
        this.appName = appName;
        this.appUserName = appUserName;
        this.appUserId = appUserId;
        this.appRate = appRate;
        this.isLandscape = isLandscape;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            try {
                // The runnable takes orderId between appUserId and appRate, unlike this class's
                // constructor order, and with so many adjacent Strings a misplaced one still
                // compiles.
                JSONObject jsonObject = BeldelinUtil.parseJson(datastr);
                // getString throws JSONException when order_id is missing, which sends control to
                // the fixed failure toast.
                String orderId = jsonObject.getString("order_id");
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$9$1(this, context,
                        amount, productName, productId, notifyUri, appName, appUserName,
                        appUserId, orderId, appRate, isLandscape));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
