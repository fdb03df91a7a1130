/*
 * Turns a successful order request into a Jinshan payment: status 0 reads order_id and posts
 * BeldelinSdkMarket$33$1 to the UI thread. A non-zero status toasts errorMsg, and a missing
 * order_id toasts a fixed message.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$33 implements Beldelin.GetOrderListener {
    private final Context context;
    private final String gid;
    private final int price;
    private final String sid;
    private final String sname;

    BeldelinSdkMarket$33(Context context, int price, String gid, String sid, String sname) {
        this.context = context;
        this.price = price;
        this.gid = gid;
        this.sid = sid;
        this.sname = sname;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        // context is cast to Activity for runOnUiThread, so it must be an Activity or the cast
        // throws ClassCastException.
        if (statusCode == 0) {
            String datastr = data.getData();
            try {
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$33$1(this, context,
                        price, gid, sid, sname,
                        BeldelinUtil.parseJson(datastr).getString("order_id")));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
