package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;

class BeldelinSdkMarket$33$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$33 this$1;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ String val$gid;
    private final /* synthetic */ int val$price;
    private final /* synthetic */ String val$sid;
    private final /* synthetic */ String val$sname;
    private final /* synthetic */ String val$orderId;

    /**
     * The constructor order is price, gid, sid, sname, orderId. The four Strings can be swapped
     * without a compile error, so keep this aligned with JinshanSdk.pay.
     */
    BeldelinSdkMarket$33$1(BeldelinSdkMarket$33 listener, Context context, int i, String str, String str2, String str3,
            String str4) {
        this.this$1 = listener;
        this.val$context = context;
        this.val$price = i;
        this.val$gid = str;
        this.val$sid = str2;
        this.val$sname = str3;
        this.val$orderId = str4;
    }

    public void run() {
        JinshanSdk.pay(this.val$context, this.val$price, this.val$gid, this.val$sid, this.val$sname, this.val$orderId);
    }
}
