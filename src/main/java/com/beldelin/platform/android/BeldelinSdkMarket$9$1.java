package com.beldelin.platform.android;

import android.content.Context;

/**
 * Built by $9 once the order exists. No market is named for this path, so it buys productId
 * through the platform's own purchase, reporting to its purchase dialog listener.
 */
class BeldelinSdkMarket$9$1 implements Runnable {
    final /* synthetic */ BeldelinSdkMarket$9 this$1;
    private final /* synthetic */ Context val$context;
    private final /* synthetic */ String val$productId;

    BeldelinSdkMarket$9$1(BeldelinSdkMarket$9 listener, Context context, int amount, String productName,
            String productId, String notifyUri, String appName, String appUserName, String appUserId,
            String orderId, String appRate, boolean isLandscape) {
        this.this$1 = listener;
        this.val$context = context;
        this.val$productId = productId;
    }

    public void run() {
        Beldelin.purchase(this.val$context, this.val$productId, Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER);
    }
}
