package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;

class BeldelinSdkMarket$29$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$29 this$1;
    private final /* synthetic */ int val$amount;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ String val$productDesc;
    private final /* synthetic */ String val$productName;
    private final /* synthetic */ String val$orderId;

    BeldelinSdkMarket$29$1(BeldelinSdkMarket$29 listener, Context context, int i, String str, String str2, String str3) {
        this.this$1 = listener;
        this.val$context = context;
        this.val$amount = i;
        this.val$productDesc = str;
        this.val$productName = str2;
        this.val$orderId = str3;
    }

    /**
     * Posted to the UI thread once the order id is known. productDesc comes before productName and
     * both are Strings, so a swapped order would still compile.
     */
    public void run() {
        NearMeSdk.pay(this.val$context, this.val$amount, this.val$productDesc, this.val$productName,
                this.val$orderId, Beldelin.NEARME_PAYMENT_INTERFACE);
    }
}
