package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;

class BeldelinSdkMarket$28$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$28 this$1;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ float val$price;
    private final /* synthetic */ String val$orderId;

    BeldelinSdkMarket$28$1(BeldelinSdkMarket$28 listener, Context context, float f, String str) {
        this.this$1 = listener;
        this.val$context = context;
        this.val$price = f;
        this.val$orderId = str;
    }

    /**
     * Posted to the UI thread by $28. It hands the float price and the server order id to
     * Game2324Sdk.pay.
     */
    public void run() {
        Game2324Sdk.pay(this.val$context, this.val$price, this.val$orderId);
    }
}
