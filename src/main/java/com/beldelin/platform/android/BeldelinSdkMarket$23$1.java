/*
 * Runnable built by the AppChina order listener after that listener receives an order id. The
 * listener passes it to runOnUiThread, so run executes on the Activity's UI thread.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.appchina.AppChinaSdk;

/**
 * Calls AppChinaSdk.pay on the UI thread with goodsid, price, the server order id and
 * Beldelin.APPCHINA_PAYMENT_INTERFACE.
 */
class BeldelinSdkMarket$23$1
  implements Runnable
{
  final BeldelinSdkMarket$23 parent;
  private final Context context;
  /**
   * This is the product identifier forwarded to AppChinaSdk.pay ahead of price. Both are ints
   * supplied when the listener was constructed.
   */
  private final int goodsid;
  private final int price;
  private final String orderId;
  
  BeldelinSdkMarket$23$1(BeldelinSdkMarket$23 parent, Context context, int goodsid, int price, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.goodsid = goodsid;
    this.price = price;
    this.orderId = orderId;
  }
  
  public void run()
  {
    AppChinaSdk.pay(context, goodsid, price, orderId, Beldelin.APPCHINA_PAYMENT_INTERFACE);
  }
}
