package com.beldelin.platform.android.gamecenter.keno;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Keno market's billing, which is not to be had here: a payment answers unpaid.
 */
public class KenoSdk {

	public static void pay(Context context, String gameId, String userId, String merchantName,
			String orderId, String amount, String paymentInterface, String channel, Boolean debug) {
		UnpaidPurchase.answer(context, "Keno", gameId, userId, merchantName, orderId, amount,
				paymentInterface, channel, debug);
	}
}
