package com.beldelin.platform.android.gamecenter.onemobile;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the OneMobile market's billing, which is not to be had here:
 * a purchase answers unpaid.
 */
public class OneMobileSdk {

	public static void purchase(Context context, String orderId, String itemName, int sum,
			String partnersOrderId) {
		UnpaidPurchase.answer(context, "OneMobile", orderId, itemName, sum, partnersOrderId);
	}
}
