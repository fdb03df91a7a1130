/*
 * Handles the reply to an order request: on status 0 it reads order_id from the reply data and, on
 * the UI thread, starts BeldelinSdkMarket$27$1 with that id and the price and server fields kept
 * here. Otherwise it shows the reply's error message as a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$27 implements Beldelin.GetOrderListener {
    private final Context context;
    private final int price;
    private final String serverId;
    private final String serverName;

    BeldelinSdkMarket$27(Context context, int price, String serverId, String serverName) {
        this.context = context;
        this.price = price;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            // Status 0 is the only success case, and data must be non-null whenever it is 0.
            String datastr = data.getData();
            try {
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$27$1(this, context,
                        price, serverId, serverName, BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
