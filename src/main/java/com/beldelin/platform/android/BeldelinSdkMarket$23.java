/*
 * Order-creation callback for AppChina. With retCode 0 it takes order_id from the JSON data and
 * queues BeldelinSdkMarket$23$1 on the UI thread with the captured goodsid and price. A JSON
 * failure shows a fixed Chinese failure toast, and any other code shows retMsg.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$23
  implements Beldelin.GetOrderListener
{
  private final Context context;
  private final int goodsid;
  private final int price;
  
  BeldelinSdkMarket$23(Context context, int goodsid, int price)
  {
    this.context = context;
    this.goodsid = goodsid;
    this.price = price;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$23$1(this, context, goodsid, price, orderId));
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
