package com.tapjoy;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Tapjoy ad SDK, which is not to be had here: it logs the connect request when
 * logging is on.
 */
public class TapjoyConnect {

	public static void requestTapjoyConnect(Context context, String appId, String secretKey) {
		if (TapjoyLog.enabled)
			Log.i("TapjoyConnect", "requestTapjoyConnect " + appId + " from " + context.getPackageName());
	}
}
