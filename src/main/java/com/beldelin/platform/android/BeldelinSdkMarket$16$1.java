/*
 * Runnable that opens the DuoKu charge flow through DuoKuSdk.purchase on the UI thread once the
 * listener has a server order id. It carries both the bare orderId and the callbackInfo built from
 * it, along with the exchange ratio, the game-coin name and Amount, and passes
 * onExitChargeCenterListener through unchanged.
 */
package com.beldelin.platform.android;

import android.content.Context;

import com.duoku.platform.DkProCallbackListener;
import com.beldelin.platform.android.gamecenter.duoku.DuoKuSdk;

class BeldelinSdkMarket$16$1
  implements Runnable
{
  final BeldelinSdkMarket$16 parent;
  private final Context context;
  private final int exchangeRatio;
  private final String gameCoinsName;
  private final String orderId;
  private final int Amount;
  private final String callbackInfo;
  private final DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener;
  
  BeldelinSdkMarket$16$1(BeldelinSdkMarket$16 parent, Context context, int exchangeRatio, String gameCoinsName, String orderId, int Amount, String callbackInfo, DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener)
  {
    this.parent = parent;
    this.context = context;
    this.exchangeRatio = exchangeRatio;
    this.gameCoinsName = gameCoinsName;
    this.orderId = orderId;
    this.Amount = Amount;
    this.callbackInfo = callbackInfo;
    this.onExitChargeCenterListener = onExitChargeCenterListener;
  }
  
  public void run()
  {
    // The argument order follows the constructor: exchangeRatio comes before gameCoinsName, and
    // orderId comes before callbackInfo. Swapping the two String pairs would still compile, so
    // keep them aligned with the listener.
    DuoKuSdk.purchase(context, exchangeRatio, gameCoinsName, orderId, Amount, callbackInfo, onExitChargeCenterListener);
  }
}
