package com.beldelin.platform.android;

import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;

class BeldelinSdkMarket$34$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$34 this$1;
    private final /* synthetic */ String val$orderId;
    private final /* synthetic */ String val$productId;

    BeldelinSdkMarket$34$1(BeldelinSdkMarket$34 listener, String str, String str2) {
        this.this$1 = listener;
        this.val$orderId = str;
        this.val$productId = str2;
    }

    /**
     * Both ids travel in one string joined by three underscores. For example, "88" and "gem5" give
     * "88___gem5".
     */
    public void run() {
        AppotaSdk.pay(String.valueOf(this.val$orderId) + "___" + this.val$productId);
    }
}
