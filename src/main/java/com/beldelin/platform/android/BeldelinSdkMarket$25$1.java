/*
 * Runnable that calls AnzhiSdk.pay on the UI thread with the app_key and app_secret pair, a float
 * price, a description and the order id. The listener captured all of these except the order id,
 * which comes from the server reply.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.anzhi.AnzhiSdk;

class BeldelinSdkMarket$25$1
  implements Runnable
{
  final BeldelinSdkMarket$25 parent;
  private final Context context;
  private final String app_key;
  private final String app_secret;
  private final float price;
  private final String desc;
  private final String orderId;
  
  BeldelinSdkMarket$25$1(BeldelinSdkMarket$25 parent, Context context, String app_key, String app_secret, float price, String desc, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.app_key = app_key;
    this.app_secret = app_secret;
    this.price = price;
    this.desc = desc;
    this.orderId = orderId;
  }
  
  public void run()
  {
    AnzhiSdk.pay(context, app_key, app_secret, price, desc, orderId);
  }
}
