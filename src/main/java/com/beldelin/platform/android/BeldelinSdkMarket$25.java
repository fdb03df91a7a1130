/*
 * Order listener for the AnzhiSdk payment path. With retCode 0 it reads order_id from the JSON
 * data and posts BeldelinSdkMarket$25$1 to the UI thread, handing over app_key, app_secret, price
 * and desc. JSON errors show a fixed Chinese failure toast, and other codes show retMsg.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$25
  implements Beldelin.GetOrderListener
{
  private final Context context;
  private final String app_key;
  private final String app_secret;
  /**
   * price is a float, not an int, and is passed on as is to AnzhiSdk.pay. No unit conversion
   * happens here.
   */
  private final float price;
  private final String desc;
  
  BeldelinSdkMarket$25(Context context, String app_key, String app_secret, float price, String desc)
  {
    this.context = context;
    this.app_key = app_key;
    this.app_secret = app_secret;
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
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$25$1(this, context, app_key, app_secret, price, desc, orderId));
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
