/*
 * Short access to the app's default shared preferences, and to an editor on them.
 */
package com.prirotor.hunter.update.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceUtil {

	public static SharedPreferences getDefaultSharedPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/**
	 * Each call opens a new editor, and its changes show only after commit or apply on that
	 * editor.
	 */
	public static SharedPreferences.Editor getDefaultEditor(Context context) {
		return getDefaultSharedPreferences(context).edit();
	}
}
