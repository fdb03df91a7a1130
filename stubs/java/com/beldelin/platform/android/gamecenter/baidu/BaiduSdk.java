package com.beldelin.platform.android.gamecenter.baidu;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Baidu market's billing, which is not to be had here: a payment answers unpaid.
 */
public class BaiduSdk {

	public static void pay(Context context, int count, int price, String orderId,
			String paymentInterface) {
		UnpaidPurchase.answer(context, "Baidu", count, price, orderId, paymentInterface);
	}
}
