package com.beldelin.platform.android.gamecenter.huawei;

import android.content.Context;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the HuaWei market's billing, which is not to be had here: a purchase answers unpaid.
 */
public class HuaWeiIAP {

	public static void purch(Context context, String userID, String userName, String applicationID,
			String rsaPrivate, String amount, String productName, String productDesc,
			boolean showLog, String orderId, String paymentInterface) {
		UnpaidPurchase.answer(context, "HuaWei", userID, userName, applicationID, rsaPrivate,
				amount, productName, productDesc, showLog, orderId, paymentInterface);
	}
}
