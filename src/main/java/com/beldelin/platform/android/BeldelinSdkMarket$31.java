package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

class BeldelinSdkMarket$31 implements Beldelin.GetOrderListener {
    private final /* synthetic */ String val$areaId;
    private final /* synthetic */ String val$areaName;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ float val$fee;
    private final /* synthetic */ String val$fromId;
    private final /* synthetic */ SharedPreferences val$preferences;
    private final /* synthetic */ String val$ret_guid;
    private final /* synthetic */ String val$uid;

    BeldelinSdkMarket$31(String str, SharedPreferences sharedPreferences, Context context, String str2, String str3,
            String str4, String str5, float f) {
        this.val$ret_guid = str;
        this.val$preferences = sharedPreferences;
        this.val$context = context;
        this.val$fromId = str2;
        this.val$uid = str3;
        this.val$areaId = str4;
        this.val$areaName = str5;
        this.val$fee = f;
    }

    /**
     * Unlike the other listeners, this one needs four fields from the response and also stores the
     * tokens.
     */
    public void onComplete(int statusCode, String errorMsg, BeldelinDataEntity data) {
        if (statusCode == 0) {
            String datastr = data.getData();
            try {
                JSONObject j = BeldelinUtil.parseJson(datastr);
                // order_id, sign, access_token and refresh_token are all required. If any is
                // missing, getString throws, nothing is saved and the failure toast is shown.
                String idStr = j.getString("order_id");
                String sign = j.getString("sign");
                String access_token = j.getString("access_token");
                String refresh_token = j.getString("refresh_token");
                // callbackInfo joins the order id and ret_guid with an underscore. For example,
                // order 1001 and guid ab12 give "1001_ab12".
                String callbackInfo = String.valueOf(idStr) + "_" + this.val$ret_guid;
                // commit() writes synchronously, so the new tokens are stored before the payment
                // starts. Both keys are replaced on every successful order.
                this.val$preferences.edit().putString("access_token", access_token).putString
                        ("refresh_token", refresh_token).commit();
                ((Activity) this.val$context).runOnUiThread(new BeldelinSdkMarket$31$1(this, this
                        .val$context, this.val$fromId, this.val$uid, this.val$areaId, this.val$areaName, sign,
                        access_token, callbackInfo, this.val$fee));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.val$context, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.val$context, errorMsg);
        }
    }
}
