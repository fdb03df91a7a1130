/*
 * Handles the server's order-creation reply for a CMGE purchase. With retCode 0 it extracts
 * order_id from the JSON data, joins it with gameId into a callback string and queues
 * CmgeSdk.purchase on the UI thread, so context must be an Activity. A JSON failure shows a fixed
 * Chinese failure message; any nonzero code shows retMsg.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import org.json.JSONException;

class BeldelinSdkMarket$15
  implements Beldelin.GetOrderListener
{
  private final String gameId;
  private final Context context;
  private final int serverId;
  private final String serverName;
  private final int roleId;
  private final String roleName;
  private final int amount;
  private final Handler handler;
  
  BeldelinSdkMarket$15(String gameId, Context context, int serverId, String serverName, int roleId, String roleName, int amount, Handler handler)
  {
    this.gameId = gameId;
    this.context = context;
    this.serverId = serverId;
    this.serverName = serverName;
    this.roleId = roleId;
    this.roleName = roleName;
    this.amount = amount;
    this.handler = handler;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        // The parts are separated by a triple underscore: order_id "A17" and gameId "g9" give
        // "A17___g9". Neither part is escaped, so the format relies on the values themselves.
        String callbackInfo = orderId + "___" + gameId;
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$15$1(this, serverId, serverName, roleId, roleName, amount, callbackInfo, handler));
      }
      catch (JSONException e)
      {
        BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
      }
    }
    else
    {
      BeldelinToastUtil.showMessage(context, retMsg);
    }
  }
}
