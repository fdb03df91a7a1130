package com.beldelin.platform.android.gamecenter.game2324;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the 2324 game market's billing, which is not to be had here:
 * a payment answers unpaid.
 */
public class Game2324Sdk {

	public static void pay(Context context, float price, String orderId) {
		UnpaidPurchase.answer(context, "Game2324", price, orderId);
	}
}
