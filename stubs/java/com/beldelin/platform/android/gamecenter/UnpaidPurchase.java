package com.beldelin.platform.android.gamecenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.beldelin.platform.android.Beldelin;

/**
 * Stand-in for the markets' and game centres' billing, which is not to be had here: no payment
 * can be made, so every one answers unpaid. The answer names the market and every value the
 * payment was given, in the order given, e.g. "Cmge: unpaid (3, s1, 9, hero, 600, A100___7)".
 */
public class UnpaidPurchase {
	private static final String TAG = "UnpaidPurchase";

	public static String message(String market, Object... values) {
		StringBuilder sb = new StringBuilder(market).append(": unpaid (");
		for (int i = 0; i < values.length; i++) {
			if (i > 0)
				sb.append(", ");
			sb.append(values[i]);
		}
		return sb.append(")").toString();
	}

	/**
	 * Shows the answer as a short toast when there is a context, and gives it to the platform's
	 * purchase dialog listener, when one is set, as code -1.
	 */
	public static void answer(Context context, String market, Object... values) {
		String msg = message(market, values);
		Log.i(TAG, msg);
		if (context != null)
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		if (Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null)
			Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, msg);
	}
}
