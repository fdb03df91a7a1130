package com.beldelin.platform.android.gamecenter.cmge;

import android.os.Handler;

import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Cmge market's billing, which is not to be had here: a purchase answers unpaid.
 * It has no context to show a toast with, so only the purchase dialog listener hears the answer;
 * nothing is posted to the handler.
 */
public class CmgeSdk {

	public static void purchase(int serverId, String serverName, int roleId, String roleName,
			int amount, String callbackInfo, Handler handler) {
		UnpaidPurchase.answer(null, "Cmge", serverId, serverName, roleId, roleName, amount,
				callbackInfo);
	}
}
