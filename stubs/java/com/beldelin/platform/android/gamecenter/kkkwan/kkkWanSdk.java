package com.beldelin.platform.android.gamecenter.kkkwan;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the kkkWan market's billing, which is not to be had here: a payment answers unpaid.
 */
public class kkkWanSdk {

	public static void pay(Context context, String fromId, String uid, String areaId,
			String areaName, String sign, String paymentInterface, String accessToken, String extra,
			String callbackInfo, float fee) {
		UnpaidPurchase.answer(context, "kkkWan", fromId, uid, areaId, areaName, sign,
				paymentInterface, accessToken, extra, callbackInfo, fee);
	}
}
