package com.beldelin.platform.android.gamecenter.lexun;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Lexun market's billing, which is not to be had here: a payment answers unpaid.
 */
public class LexunSdk {

	public static void pay(Context context, String orderId, String paymentInterface) {
		UnpaidPurchase.answer(context, "Lexun", orderId, paymentInterface);
	}
}
