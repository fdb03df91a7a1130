/*
 * Hands a server-issued order id to NearMeSdk.pay on the UI thread, together with the amount,
 * product description and product name captured when the order was requested.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.nearme.NearMeSdk;

class BeldelinSdkMarket$29$1 implements Runnable {
    final BeldelinSdkMarket$29 parent;
    private final int amount;
    private final Context context;
    private final String productDesc;
    private final String productName;
    private final String orderId;

    BeldelinSdkMarket$29$1(BeldelinSdkMarket$29 parent, Context context, int amount, String productDesc,
            String productName, String orderId) {
        this.parent = parent;
        this.context = context;
        this.amount = amount;
        this.productDesc = productDesc;
        this.productName = productName;
        this.orderId = orderId;
    }

    public void run() {
        // The payment interface value is read from Beldelin when run executes, not when this
        // object is built.
        NearMeSdk.pay(context, amount, productDesc, productName, orderId, Beldelin.NEARME_PAYMENT_INTERFACE);
    }
}
