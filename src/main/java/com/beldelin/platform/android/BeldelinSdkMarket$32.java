/*
 * Receives the order request result for the Sogou path. Status 0 leads to reading order_id and
 * posting BeldelinSdkMarket$32$1 with the stored amount, currency, product name and rate. Other
 * statuses show the returned error message.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$32 implements Beldelin.GetOrderListener {
    private final int amount;
    private final Context context;
    private final String currency;
    private final String productName;
    private final int rate;

    BeldelinSdkMarket$32(Context context, int amount, String currency, String productName, int rate) {
        this.context = context;
        this.amount = amount;
        this.currency = currency;
        this.productName = productName;
        this.rate = rate;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            try {
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$32$1(this, context,
                        amount, currency, productName, rate,
                        BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                // Reached when order_id is missing from the reply. The fixed toast replaces the
                // server's message and no payment starts.
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
