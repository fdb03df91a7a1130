package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.kkkwan.kkkWanSdk;

class BeldelinSdkMarket$31$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$31 this$1;
    private final /* synthetic */ String val$access_token;
    private final /* synthetic */ String val$areaId;
    private final /* synthetic */ String val$areaName;
    private final /* synthetic */ String val$callbackInfo;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ float val$fee;
    private final /* synthetic */ String val$fromId;
    private final /* synthetic */ String val$sign;
    private final /* synthetic */ String val$uid;

    /**
     * The seven Strings come in the order fromId, uid, areaId, areaName, sign, access_token,
     * callbackInfo, followed by the float fee. Keep this aligned with $31's call.
     */
    BeldelinSdkMarket$31$1(BeldelinSdkMarket$31 listener, Context context, String str, String str2, String str3,
            String str4, String str5, String str6, String str7, float f) {
        this.this$1 = listener;
        this.val$context = context;
        this.val$fromId = str;
        this.val$uid = str2;
        this.val$areaId = str3;
        this.val$areaName = str4;
        this.val$sign = str5;
        this.val$access_token = str6;
        this.val$callbackInfo = str7;
        this.val$fee = f;
    }

    /**
     * The token passed is the access_token from the order response, which $31 has already saved.
     * The constant and the empty string fill fixed slots, so the order must match kkkWanSdk.pay.
     */
    public void run() {
        kkkWanSdk.pay(this.val$context, this.val$fromId, this.val$uid, this.val$areaId, this.val$areaName,
                this.val$sign, Beldelin.KKKWAN_PAYMENT_INTERFACE, this.val$access_token, "",
                this.val$callbackInfo, this.val$fee);
    }
}
