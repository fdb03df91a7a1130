/*
 * Calls SogouSdk.pay on the UI thread with the amount, currency, product name and rate, plus the
 * order id returned by the server.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;

class BeldelinSdkMarket$32$1 implements Runnable {
    final BeldelinSdkMarket$32 parent;
    private final int amount;
    private final Context context;
    private final String currency;
    private final String productName;
    private final int rate;
    private final String orderId;

    BeldelinSdkMarket$32$1(BeldelinSdkMarket$32 parent, Context context, int amount, String currency,
            String productName, int rate, String orderId) {
        this.parent = parent;
        this.context = context;
        this.amount = amount;
        this.currency = currency;
        this.productName = productName;
        this.rate = rate;
        this.orderId = orderId;
    }

    public void run() {
        // amount and rate are both int, so swapping them would still compile; their positions must
        // follow the SogouSdk.pay signature.
        SogouSdk.pay(context, amount, currency, productName, rate, orderId);
    }
}
