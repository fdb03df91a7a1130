/*
 * Runnable that calls WdjSdk.pay with the game name, goods name, integer price and server order
 * id. Its listener constructs it after order creation succeeds and runs it through runOnUiThread,
 * so the pay call happens on the UI thread.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.wdj.WdjSdk;

class BeldelinSdkMarket$21$1
  implements Runnable
{
  final BeldelinSdkMarket$21 parent;
  private final Context context;
  private final String gameName;
  private final String goodsName;
  private final int price;
  private final String orderId;
  
  BeldelinSdkMarket$21$1(BeldelinSdkMarket$21 parent, Context context, String gameName, String goodsName, int price, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.gameName = gameName;
    this.goodsName = goodsName;
    this.price = price;
    this.orderId = orderId;
  }
  
  public void run()
  {
    WdjSdk.pay(context, gameName, goodsName, price, orderId);
  }
}
