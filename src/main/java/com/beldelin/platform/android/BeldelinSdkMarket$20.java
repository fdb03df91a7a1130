/*
 * Order-creation callback for a Baidu payment. With retCode 0 it pulls order_id from the JSON data
 * and posts BeldelinSdkMarket$20$1 to the UI thread with the captured price. A JSON error shows a
 * fixed Chinese failure toast, and any other code shows retMsg.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$20
  implements Beldelin.GetOrderListener
{
  private final Context context;
  private final int price;
  
  BeldelinSdkMarket$20(Context context, int price)
  {
    this.context = context;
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
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$20$1(this, context, price, orderId));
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
