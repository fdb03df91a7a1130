package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.keno.KenoSdk;

class BeldelinSdkMarket$30$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$30 this$1;
    private final /* synthetic */ String val$amount;
    private final /* synthetic */ String val$channel;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ Boolean val$debug;
    private final /* synthetic */ String val$gameId;
    private final /* synthetic */ String val$merchantName;
    private final /* synthetic */ String val$orderId;

    /**
     * The constructor order is gameId, merchantName, orderId, amount, channel, debug. Five of
     * these are Strings, so a misplaced argument compiles silently.
     */
    BeldelinSdkMarket$30$1(BeldelinSdkMarket$30 listener, Context context, String str, String str2, String str3,
            String str4, String str5, Boolean bool) {
        this.this$1 = listener;
        this.val$context = context;
        this.val$gameId = str;
        this.val$merchantName = str2;
        this.val$orderId = str3;
        this.val$amount = str4;
        this.val$channel = str5;
        this.val$debug = bool;
    }

    /**
     * The user id is read from Beldelin.BELDELIN_USER_ENTITY when this runs, not when the order was
     * placed. That entity must be set by then, or getUserId throws a NullPointerException.
     */
    public void run() {
        KenoSdk.pay(this.val$context, this.val$gameId, Beldelin.BELDELIN_USER_ENTITY.getUserId(),
                this.val$merchantName,
                this.val$orderId, this.val$amount, Beldelin.SUMSUNG_PAYMENT_INTERFACE, this.val$channel, this.val$debug);
    }
}
