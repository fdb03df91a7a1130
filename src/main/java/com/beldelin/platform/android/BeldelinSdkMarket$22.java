/*
 * Handles the order-creation reply for a Huawei IAP purchase. A zero retCode means order_id is
 * read from the JSON data and HuaWeiIAP.purch is queued on the UI thread with the user,
 * application, key and product values captured at construction, so context must be an Activity.
 * Parse errors and nonzero codes end in a toast, and no purchase starts.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;

class BeldelinSdkMarket$22
  implements Beldelin.GetOrderListener
{
  private final Context context;
  private final String userID;
  private final String userName;
  private final String applicationID;
  private final String RSA_PRIVATE;
  private final String amount;
  private final String productName;
  private final String productDesc;
  private final boolean showLog;
  
  BeldelinSdkMarket$22(Context context, String userID, String userName, String applicationID, String RSA_PRIVATE, String amount, String productName, String productDesc, boolean showLog)
  {
    this.context = context;
    this.userID = userID;
    this.userName = userName;
    this.applicationID = applicationID;
    this.RSA_PRIVATE = RSA_PRIVATE;
    this.amount = amount;
    this.productName = productName;
    this.productDesc = productDesc;
    this.showLog = showLog;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$22$1(this, context, userID, userName, applicationID, RSA_PRIVATE, amount, productName, productDesc, showLog, orderId));
      }
      catch (JSONException e)
      {
        BeldelinToastUtil.showMessage(context, "生成订单失败，请稍后再试");
      }
    }
    else
    {
      // Unlike the listeners that show retMsg alone, this wraps retMsg in a fixed Chinese prefix
      // and suffix, so a server message "timeout" appears inside that sentence.
      BeldelinToastUtil.showMessage(context, "生成订单失败" + retMsg + "，请重试");
    }
  }
}
