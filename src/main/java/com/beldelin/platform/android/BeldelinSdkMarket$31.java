/*
 * Completes a kkkwan order. On status 0 it reads order_id, sign, access_token and refresh_token
 * from the reply and saves both tokens to the given SharedPreferences. It then posts
 * BeldelinSdkMarket$31$1 to the UI thread with a callback string built from the order id and
 * ret_guid.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$31 implements Beldelin.GetOrderListener {
    private final String areaId;
    private final String areaName;
    private final Context context;
    private final float fee;
    private final String fromId;
    private final SharedPreferences preferences;
    private final String ret_guid;
    private final String uid;

    BeldelinSdkMarket$31(String ret_guid, SharedPreferences preferences, Context context, String fromId, String uid,
            String areaId, String areaName, float fee) {
        this.ret_guid = ret_guid;
        this.preferences = preferences;
        this.context = context;
        this.fromId = fromId;
        this.uid = uid;
        this.areaId = areaId;
        this.areaName = areaName;
        this.fee = fee;
    }

    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            try {
                JSONObject j = BeldelinUtil.parseJson(datastr);
                String idStr = j.getString("order_id");
                String sign = j.getString("sign");
                String access_token = j.getString("access_token");
                // All four keys are read before anything is written, so a reply missing any of
                // them saves no tokens and starts no payment.
                String refresh_token = j.getString("refresh_token");
                // For example, order_id 1001 and ret_guid g7 give callbackInfo 1001_g7.
                String callbackInfo = idStr + "_" + ret_guid;
                // commit writes synchronously on this thread, so the tokens are stored before the
                // payment runnable is posted.
                preferences.edit().putString("access_token", access_token)
                        .putString("refresh_token", refresh_token).commit();
                ((Activity) context).runOnUiThread(new BeldelinSdkMarket$31$1(this, context,
                        fromId, uid, areaId, areaName, sign, access_token, callbackInfo, fee));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(context, errorMsg);
        }
    }
}
