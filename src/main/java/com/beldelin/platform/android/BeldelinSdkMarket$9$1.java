package com.beldelin.platform.android;

import android.content.Context;

/**
 * Built by $9 once the order exists. No market is named for this path, so it buys productId
 * through the platform's own purchase, reporting to its purchase dialog listener.
 */
class BeldelinSdkMarket$9$1 implements Runnable {
    final BeldelinSdkMarket$9 parent;
    private final Context context;
    private final String productId;

    BeldelinSdkMarket$9$1(BeldelinSdkMarket$9 parent, Context context, int amount, String productName,
            String productId, String notifyUri, String appName, String appUserName, String appUserId,
            String orderId, String appRate, boolean isLandscape) {
        this.parent = parent;
        this.context = context;
        this.productId = productId;
    }

    public void run() {
        Beldelin.purchase(context, productId, Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER);
    }
}
