/*
 * Listens for the result of an order request on the Keno payment path. Status 0 makes it read
 * order_id and post BeldelinSdkMarket$30$1 to the UI thread with the game, merchant, amount,
 * channel and debug values stored here. Any other status shows errorMsg.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$30 implements Beldelin.GetOrderListener {
    private final String amount;
    private final String channel;
    private final Context context;
    private final Boolean debug;
    private final String gameId;
    private final String merchantName;

    BeldelinSdkMarket$30(Context context, String gameId, String merchantName, String amount, String channel,
            Boolean debug) {
        this.context = context;
        this.gameId = gameId;
        this.merchantName = merchantName;
        this.amount = amount;
        this.channel = channel;
        this.debug = debug;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            // Only status 0 reads data, so a null data object is tolerated on failure but not on
            // success.
            String datastr = data.getData();
            try {
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$30$1(this, context,
                        gameId, merchantName,
                        BeldelinUtil.parseJson(datastr).getString("order_id"),
                        amount, channel, debug));
            } catch (JSONException e) {
                // A missing order_id ends the flow here with a toast and no payment call.
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
