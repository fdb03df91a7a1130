package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.lexun.LexunSdk;

/**
 * Calls LexunSdk.pay on the UI thread. No price or item is passed, only the order id and
 * Beldelin.LEXUN_PAYMENT_INTERFACE.
 */
class BeldelinSdkMarket$24$1
  implements Runnable
{
  final BeldelinSdkMarket$24 parent;
  private final Context context;
  private final String orderId;
  
  BeldelinSdkMarket$24$1(BeldelinSdkMarket$24 parent, Context context, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.orderId = orderId;
  }
  
  public void run()
  {
    LexunSdk.pay(context, orderId, Beldelin.LEXUN_PAYMENT_INTERFACE);
  }
}
