/*
 * Waits for the server's order-creation result before a WdjSdk payment. On success (retCode 0) it
 * parses order_id out of the JSON data and queues BeldelinSdkMarket$21$1 on the UI thread with the
 * captured names and price. Failures only show a toast.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$21
  implements Beldelin.GetOrderListener
{
  private final Context context;
  private final String gameName;
  private final String goodsName;
  private final int price;
  
  BeldelinSdkMarket$21(Context context, String gameName, String goodsName, int price)
  {
    this.context = context;
    this.gameName = gameName;
    this.goodsName = goodsName;
    this.price = price;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        // context must be an Activity for the cast that follows. Only JSONException is caught, and
        // it covers both malformed data and a missing order_id.
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$21$1(this, context, gameName, goodsName, price, orderId));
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
