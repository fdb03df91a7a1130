/*
 * Listener for the server's order-creation reply before a OneMobile purchase. With retCode 0 it
 * reads order_id from the reply's JSON data and queues BeldelinSdkMarket$10$1 on the UI thread
 * with the captured item name, sum and partnersOrderId. Any other code shows retMsg as a toast,
 * and no purchase starts.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$10
  implements Beldelin.GetOrderListener
{
  private final Context context;
  private final String itemName;
  private final int sum;
  private final String partnersOrderId;
  
  BeldelinSdkMarket$10(Context context, String itemName, int sum, String partnersOrderId)
  {
    this.context = context;
    this.itemName = itemName;
    this.sum = sum;
    this.partnersOrderId = partnersOrderId;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        // A JSONException from parsing data or from reading order_id goes to the catch, so nothing
        // is queued. Only JSONException is handled, and context must be an Activity for the cast
        // that follows.
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$10$1(this, context, orderId, itemName, sum, partnersOrderId));
      }
      catch (JSONException e)
      {
        BeldelinToastUtil.showMessage(context, "Network error.Please try again");
      }
    }
    else
    {
      BeldelinToastUtil.showMessage(context, retMsg);
    }
  }
}
