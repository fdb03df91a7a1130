/*
 * Receives the order-creation result for a DuoKu charge. With retCode 0 it reads order_id from the
 * returned JSON and appends appId to form callbackInfo. It then queues DuoKuSdk.purchase on the
 * context's UI thread with the ratio, coin name, Amount and exit listener it captured. A JSON
 * failure shows a fixed Chinese error toast, and any nonzero retCode shows retMsg.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;

import com.duoku.platform.DkProCallbackListener;

import org.json.JSONException;

class BeldelinSdkMarket$16
  implements Beldelin.GetOrderListener
{
  private final String appId;
  private final Context context;
  private final int exchangeRatio;
  private final String gameCoinsName;
  private final int Amount;
  private final DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener;
  
  BeldelinSdkMarket$16(String appId, Context context, int exchangeRatio, String gameCoinsName, int Amount, DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener)
  {
    this.appId = appId;
    this.context = context;
    this.exchangeRatio = exchangeRatio;
    this.gameCoinsName = gameCoinsName;
    this.Amount = Amount;
    this.onExitChargeCenterListener = onExitChargeCenterListener;
  }
  
  public void onComplete(int retCode, String retMsg, BeldelinDataEntity kde)
  {
    if (retCode == 0)
    {
      String data = kde.getData();
      try
      {
        String orderId = BeldelinUtil.parseJson(data).getString("order_id");
        // appId fills the second slot here: order_id "9001" and appId "55" yield "9001___55". The
        // raw orderId is also forwarded separately, so the runnable receives both forms.
        String callbackInfo = orderId + "___" + appId;
        ((Activity)context).runOnUiThread(new BeldelinSdkMarket$16$1(this, context, exchangeRatio, gameCoinsName, orderId, Amount, callbackInfo, onExitChargeCenterListener));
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
