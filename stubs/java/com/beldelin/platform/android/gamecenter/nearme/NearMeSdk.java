package com.beldelin.platform.android.gamecenter.nearme;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the NearMe market's billing, which is not to be had here: a payment answers unpaid.
 */
public class NearMeSdk {

	public static void pay(Context context, int amount, String productDesc, String productName,
			String orderId, String paymentInterface) {
		UnpaidPurchase.answer(context, "NearMe", amount, productDesc, productName, orderId,
				paymentInterface);
	}
}
