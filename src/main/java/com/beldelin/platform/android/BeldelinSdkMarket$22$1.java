/*
 * Runnable that launches a HuaWeiIAP purchase on the UI thread once the server order id exists.
 * Every user, application and product field, including RSA_PRIVATE and the string amount, is
 * copied from its listener unchanged. Beldelin.HUAWEI_PAYMENT_INTERFACE is appended as the last
 * argument after orderId.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.huawei.HuaWeiIAP;

class BeldelinSdkMarket$22$1
  implements Runnable
{
  final BeldelinSdkMarket$22 parent;
  private final Context context;
  private final String userID;
  private final String userName;
  private final String applicationID;
  private final String RSA_PRIVATE;
  private final String amount;
  private final String productName;
  private final String productDesc;
  private final boolean showLog;
  private final String orderId;
  
  BeldelinSdkMarket$22$1(BeldelinSdkMarket$22 parent, Context context, String userID, String userName, String applicationID, String RSA_PRIVATE, String amount, String productName, String productDesc, boolean showLog, String orderId)
  {
    this.parent = parent;
    this.context = context;
    this.userID = userID;
    this.userName = userName;
    this.applicationID = applicationID;
    this.RSA_PRIVATE = RSA_PRIVATE;
    this.amount = amount;
    this.productName = productName;
    this.productDesc = productDesc;
    this.showLog = showLog;
    this.orderId = orderId;
  }
  
  public void run()
  {
    // amount stays a String here, unlike the int or float prices held by the other market
    // runnables. Any formatting of it is whatever the listener's creator supplied.
    HuaWeiIAP.purch(context, userID, userName, applicationID, RSA_PRIVATE, amount, productName, productDesc, showLog, orderId, Beldelin.HUAWEI_PAYMENT_INTERFACE);
  }
}
