package com.koramgame.ggplay.fysgtw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the publisher's install-referrer receiver, which is not to be had here: it keeps
 * the referrer of an INSTALL_REFERRER broadcast in preferences.
 */
public class CommonReceiver extends BroadcastReceiver {
	private static final String PREFS = "install.referrer";

	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		if (referrer != null)
			context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
					.putString("referrer", referrer).commit();
	}

	public static String getReferrer(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("referrer", "");
	}
}
