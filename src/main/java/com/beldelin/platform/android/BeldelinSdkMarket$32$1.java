package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;

class BeldelinSdkMarket$32$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$32 this$1;
    private final /* synthetic */ int val$amount;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ String val$currency;
    private final /* synthetic */ String val$productName;
    private final /* synthetic */ int val$rate;
    private final /* synthetic */ String val$orderId;

    /**
     * The constructor order is amount, currency, productName, rate, orderId. amount and rate are
     * both ints, so swapping them would still compile.
     */
    BeldelinSdkMarket$32$1(BeldelinSdkMarket$32 listener, Context context, int i, String str, String str2, int i2,
            String str3) {
        this.this$1 = listener;
        this.val$context = context;
        this.val$amount = i;
        this.val$currency = str;
        this.val$productName = str2;
        this.val$rate = i2;
        this.val$orderId = str3;
    }

    /**
     * Runs on the UI thread after $32 has a server order id. The arguments go to SogouSdk.pay in
     * the same order they were captured.
     */
    public void run() {
        SogouSdk.pay(this.val$context, this.val$amount, this.val$currency, this.val$productName, this.val$rate,
                this.val$orderId);
    }
}
