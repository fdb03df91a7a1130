/*
 * Runnable that starts a CMGE purchase through CmgeSdk.purchase with the server, role and amount
 * captured by its listener. callbackInfo arrives already joined as orderId + "___" + gameId, and
 * handler is passed to CmgeSdk unchanged.
 */
package com.beldelin.platform.android;

import android.os.Handler;

import com.beldelin.platform.android.gamecenter.cmge.CmgeSdk;

class BeldelinSdkMarket$15$1
  implements Runnable
{
  final BeldelinSdkMarket$15 parent;
  private final int serverId;
  private final String serverName;
  private final int roleId;
  private final String roleName;
  private final int amount;
  private final String callbackInfo;
  private final Handler handler;
  
  BeldelinSdkMarket$15$1(BeldelinSdkMarket$15 parent, int serverId, String serverName, int roleId, String roleName, int amount, String callbackInfo, Handler handler)
  {
    this.parent = parent;
    this.serverId = serverId;
    this.serverName = serverName;
    this.roleId = roleId;
    this.roleName = roleName;
    this.amount = amount;
    this.callbackInfo = callbackInfo;
    this.handler = handler;
  }
  
  public void run()
  {
    CmgeSdk.purchase(serverId, serverName, roleId, roleName, amount, callbackInfo, handler);
  }
}
