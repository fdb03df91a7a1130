package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidu.BaiduSdk;

/**
 * Calls BaiduSdk.pay on the UI thread with the captured price, the server order id and
 * Beldelin.BAIDU_PAYMENT_INTERFACE.
 */
class BeldelinSdkMarket$20$1
  implements Runnable
{
  final BeldelinSdkMarket$20 parent;
  private final Context context;
  private final int price;
  private final String orderId;
  
  BeldelinSdkMarket$20$1(BeldelinSdkMarket$20 parent, Context context, int price, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.price = price;
    this.orderId = orderId;
  }
  
  public void run()
  {
    BaiduSdk.pay(context, 1, price, orderId, Beldelin.BAIDU_PAYMENT_INTERFACE);
  }
}
