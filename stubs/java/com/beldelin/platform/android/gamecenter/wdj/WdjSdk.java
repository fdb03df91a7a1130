package com.beldelin.platform.android.gamecenter.wdj;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Wdj market's billing, which is not to be had here: a payment answers unpaid.
 */
public class WdjSdk {

	public static void pay(Context context, String gameName, String goodsName, int price,
			String orderId) {
		UnpaidPurchase.answer(context, "Wdj", gameName, goodsName, price, orderId);
	}
}
