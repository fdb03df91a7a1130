/*
 * Passes the values gathered for one kkkwan order to kkkWanSdk.pay on the UI thread. These include
 * the sign and access token taken from the server reply and the combined callback string.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;

class BeldelinSdkMarket$31$1 implements Runnable {
    final BeldelinSdkMarket$31 parent;
    private final String access_token;
    private final String areaId;
    private final String areaName;
    private final String callbackInfo;
    private final Context context;
    private final float fee;
    private final String fromId;
    private final String sign;
    private final String uid;

    BeldelinSdkMarket$31$1(BeldelinSdkMarket$31 parent, Context context, String fromId, String uid, String areaId,
            String areaName, String sign, String access_token, String callbackInfo, float fee) {
        this.parent = parent;
        this.context = context;
        this.fromId = fromId;
        this.uid = uid;
        this.areaId = areaId;
        this.areaName = areaName;
        this.sign = sign;
        this.access_token = access_token;
        this.callbackInfo = callbackInfo;
        this.fee = fee;
    }

    public void run() {
        // Argument order must match kkkWanSdk.pay: the payment interface constant follows sign,
        // and an empty string sits between access_token and callbackInfo.
        kkkWanSdk.pay(context, fromId, uid, areaId, areaName, sign, Beldelin.KKKWAN_PAYMENT_INTERFACE,
                access_token, "", callbackInfo, fee);
    }
}
