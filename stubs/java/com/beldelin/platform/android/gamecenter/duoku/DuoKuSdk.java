package com.beldelin.platform.android.gamecenter.duoku;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;
import com.duoku.platform.DkProCallbackListener;

/**
 * Stand-in for the DuoKu market's billing, which is not to be had here:
 * a purchase answers unpaid. The exit listener has nothing to be told.
 */
public class DuoKuSdk {

	public static void purchase(Context context, int exchangeRatio, String gameCoinsName,
			String orderId, int amount, String callbackInfo,
			DkProCallbackListener.OnExitChargeCenterListener onExitChargeCenterListener) {
		UnpaidPurchase.answer(context, "DuoKu", exchangeRatio, gameCoinsName, orderId, amount,
				callbackInfo);
	}
}
