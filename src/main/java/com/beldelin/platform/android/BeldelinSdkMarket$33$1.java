/*
 * Runs JinshanSdk.pay on the UI thread with the price, gid, sid, sname and order id passed in by
 * BeldelinSdkMarket$33.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;

class BeldelinSdkMarket$33$1 implements Runnable {
    final BeldelinSdkMarket$33 parent;
    private final Context context;
    private final String gid;
    private final int price;
    private final String sid;
    private final String sname;
    private final String orderId;

    BeldelinSdkMarket$33$1(BeldelinSdkMarket$33 parent, Context context, int price, String gid, String sid,
            String sname, String orderId) {
        this.parent = parent;
        this.context = context;
        this.price = price;
        this.gid = gid;
        this.sid = sid;
        this.sname = sname;
        this.orderId = orderId;
    }

    public void run() {
        // gid, sid and sname are all Strings, so only their order in the constructor call keeps
        // them apart.
        JinshanSdk.pay(context, price, gid, sid, sname, orderId);
    }
}
