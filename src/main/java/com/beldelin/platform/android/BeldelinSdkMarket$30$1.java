package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.keno.KenoSdk;

class BeldelinSdkMarket$30$1 implements Runnable {
    final BeldelinSdkMarket$30 parent;
    private final String amount;
    private final String channel;
    private final Context context;
    private final Boolean debug;
    private final String gameId;
    private final String merchantName;
    private final String orderId;

    /**
     * The constructor order is gameId, merchantName, orderId, amount, channel, debug. Five of
     * these are Strings, so a misplaced argument compiles silently.
     */
    BeldelinSdkMarket$30$1(BeldelinSdkMarket$30 parent, Context context, String gameId,
            String merchantName, String orderId, String amount, String channel, Boolean debug) {
        this.parent = parent;
        this.context = context;
        this.gameId = gameId;
        this.merchantName = merchantName;
        this.orderId = orderId;
        this.amount = amount;
        this.channel = channel;
        this.debug = debug;
    }

    /**
     * The user id is read from Beldelin.BELDELIN_USER_ENTITY when this runs, not when the order was
     * placed. That entity must be set by then, or getUserId throws a NullPointerException.
     */
    public void run() {
        KenoSdk.pay(context, gameId, Beldelin.BELDELIN_USER_ENTITY.getUserId(), merchantName, orderId, amount,
                Beldelin.SUMSUNG_PAYMENT_INTERFACE, channel, debug);
    }
}
