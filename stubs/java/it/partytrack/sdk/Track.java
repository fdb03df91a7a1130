package it.partytrack.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the PartyTrack ad tracker, which is not to be had here: it logs each report.
 */
public class Track {
	private static final String TAG = "PartyTrack";

	public static void start(Context context, int appId, String appKey) {
		Log.i(TAG, "start " + appId + " " + appKey);
	}

	public static void event(int eventId) {
		Log.i(TAG, "event " + eventId);
	}
}
