package com.gocpa.android.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the GoCPA ad tracker, which is not to be had here: it logs each report.
 */
public class GocpaTracker {
	private static final String TAG = "GocpaTracker";
	private static GocpaTracker instance;
	private final String packageName;

	private GocpaTracker(Context context) {
		packageName = context.getPackageName();
	}

	public static synchronized GocpaTracker getInstance(Context context) {
		if (instance == null)
			instance = new GocpaTracker(context);
		return instance;
	}

	public void reportDevice() {
		Log.i(TAG, "reportDevice " + packageName);
	}

	public void reportEvent(String event) {
		Log.i(TAG, "reportEvent " + event);
	}

	public void reportEvent(String event, float amount, String currency) {
		Log.i(TAG, "reportEvent " + event + " " + amount + " " + currency);
	}
}
