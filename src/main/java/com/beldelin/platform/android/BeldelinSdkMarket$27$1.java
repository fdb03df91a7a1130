/*
 * Runnable whose run forwards its captured context, int price, String serverId and serverName, and
 * orderId unchanged to BaiduGameSdk.pay. serverId is a String here, whereas the CMGE runnable
 * holds an int server id.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.baidugame.BaiduGameSdk;

class BeldelinSdkMarket$27$1
  implements Runnable
{
  final BeldelinSdkMarket$27 parent;
  private final Context context;
  private final int price;
  private final String serverId;
  private final String serverName;
  private final String orderId;
  
  BeldelinSdkMarket$27$1(BeldelinSdkMarket$27 parent, Context context, int price, String serverId, String serverName, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.price = price;
    this.serverId = serverId;
    this.serverName = serverName;
    this.orderId = orderId;
  }
  
  public void run()
  {
    BaiduGameSdk.pay(context, price, serverId, serverName, orderId);
  }
}
