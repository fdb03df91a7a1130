/*
 * Order-creation callback for a Lexun payment that holds only the context. With retCode 0 it reads
 * order_id from the JSON data and runs LexunSdk.pay through BeldelinSdkMarket$24$1 on the UI
 * thread. Otherwise it shows a toast, and no payment starts.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$24
  implements Beldelin.GetOrderListener
{
  private final Context context;
  
  BeldelinSdkMarket$24(Context context)
  {
    this.context = context;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$24$1(this, context, orderId));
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
