package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Anzhi market's billing, which is not to be had here: a payment answers unpaid.
 */
public class AnzhiSdk {

	public static void pay(Context context, String appKey, String appSecret, float price,
			String desc, String orderId) {
		UnpaidPurchase.answer(context, "Anzhi", appKey, appSecret, price, desc, orderId);
	}
}
