/*
 * Starts AppotaSdk.pay on the UI thread with the order id and product id joined into one string.
 */
package com.beldelin.platform.android;

import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;

class BeldelinSdkMarket$34$1 implements Runnable {
    final BeldelinSdkMarket$34 parent;
    private final String orderId;
    private final String productId;

    BeldelinSdkMarket$34$1(BeldelinSdkMarket$34 parent, String orderId, String productId) {
        this.parent = parent;
        this.orderId = orderId;
        this.productId = productId;
    }

    public void run() {
        // Three underscores join the parts, so order 1001 and product gem5 give 1001___gem5.
        AppotaSdk.pay(orderId + "___" + productId);
    }
}
