package com.beldelin.platform.android.gamecenter.anzhi;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the second version of the Anzhi market's billing, which is not to be had here:
 * a payment answers unpaid.
 */
public class AnzhiSdkV2 {

	public static void pay(Context context, float price, String desc, String orderId) {
		UnpaidPurchase.answer(context, "AnzhiV2", price, desc, orderId);
	}
}
