/*
 * Order listener for the AnzhiSdkV2 path. With retCode 0 it parses order_id from the JSON data and
 * queues BeldelinSdkMarket$26$1 on the Activity's UI thread with the captured float price and
 * desc. Parse failures and nonzero codes only raise a toast, and no payment starts.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$26
  implements Beldelin.GetOrderListener
{
  private final Context context;
  private final float price;
  private final String desc;
  
  BeldelinSdkMarket$26(Context context, float price, String desc)
  {
    this.context = context;
    this.price = price;
    this.desc = desc;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$26$1(this, context, price, desc, orderId));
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
