package com.beldelin.platform.android.gamecenter.appchina;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the AppChina market's billing, which is not to be had here:
 * a payment answers unpaid.
 */
public class AppChinaSdk {

	public static void pay(Context context, int goodsid, int price, String orderId,
			String paymentInterface) {
		UnpaidPurchase.answer(context, "AppChina", goodsid, price, orderId, paymentInterface);
	}
}
