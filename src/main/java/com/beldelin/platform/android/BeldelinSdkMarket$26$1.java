/*
 * Runnable that calls AnzhiSdkV2.pay on the UI thread with price, desc and the server order id.
 * Unlike the AnzhiSdk runnable, it carries no app key or secret.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdkV2;

class BeldelinSdkMarket$26$1
  implements Runnable
{
  final BeldelinSdkMarket$26 parent;
  private final Context context;
  private final float price;
  private final String desc;
  private final String orderId;
  
  BeldelinSdkMarket$26$1(BeldelinSdkMarket$26 parent, Context context, float price, String desc, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.price = price;
    this.desc = desc;
    this.orderId = orderId;
  }
  
  public void run()
  {
    AnzhiSdkV2.pay(context, price, desc, orderId);
  }
}
