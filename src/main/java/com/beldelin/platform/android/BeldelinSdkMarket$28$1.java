/*
 * Runs on the UI thread to hand the stored price and order id to Game2324Sdk.pay.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.game2324.Game2324Sdk;

class BeldelinSdkMarket$28$1 implements Runnable {
    final BeldelinSdkMarket$28 parent;
    private final Context context;
    private final float price;
    private final String orderId;

    BeldelinSdkMarket$28$1(BeldelinSdkMarket$28 parent, Context context, float price, String orderId) {
        this.parent = parent;
        this.context = context;
        this.price = price;
        this.orderId = orderId;
    }

    public void run() {
        // orderId comes from the server reply, so this exists only after the order request has
        // succeeded.
        Game2324Sdk.pay(context, price, orderId);
    }
}
