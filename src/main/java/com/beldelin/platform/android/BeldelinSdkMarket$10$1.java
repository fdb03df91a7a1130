/*
 * Runnable that forwards a server-issued order to OneMobileSdk.purchase. The order listener builds
 * it once the order id is known and hands it to runOnUiThread, so run executes on the Activity's
 * UI thread with the item name, sum and partner order id captured at construction.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.onemobile.OneMobileSdk;

class BeldelinSdkMarket$10$1
  implements Runnable
{
  final BeldelinSdkMarket$10 parent;
  private final Context context;
  private final String orderId;
  private final String itemName;
  private final int sum;
  private final String partnersOrderId;
  
  BeldelinSdkMarket$10$1(BeldelinSdkMarket$10 parent, Context context, String orderId, String itemName, int sum, String partnersOrderId)
  {
    this.parent = parent;
    this.context = context;
    this.orderId = orderId;
    this.itemName = itemName;
    this.sum = sum;
    this.partnersOrderId = partnersOrderId;
  }
  
  public void run()
  {
    OneMobileSdk.purchase(context, orderId, itemName, sum, partnersOrderId);
  }
}
