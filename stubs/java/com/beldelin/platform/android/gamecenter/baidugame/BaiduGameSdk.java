package com.beldelin.platform.android.gamecenter.baidugame;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Baidu game market's billing, which is not to be had here:
 * a payment answers unpaid.
 */
public class BaiduGameSdk {

	public static void pay(Context context, int price, String serverId, String serverName,
			String orderId) {
		UnpaidPurchase.answer(context, "BaiduGame", price, serverId, serverName, orderId);
	}
}
