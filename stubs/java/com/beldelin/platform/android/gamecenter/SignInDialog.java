package com.beldelin.platform.android.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.Random;
import java.util.UUID;

/**
 * Stand-in for the game centres' sign-in views, which are not to be had here: a small dialog
 * asks the player to sign in. The user is the one this device keeps for that SDK (made on its
 * first sign-in); each sign-in gets a fresh session token.
 */
public class SignInDialog {

	public interface Answer {
		void signedIn(String userId, String session);
		void cancelled();
	}

	/**
	 * Shows the dialog, or answers false without one when the context is not an Activity (a
	 * dialog cannot be shown from any other context). Back-press counts as cancel.
	 */
	public static boolean ask(final Context context, final String prefsName, String sdkName,
			final Answer answer) {
		if (!(context instanceof Activity))
			return false;
		new AlertDialog.Builder(context).setTitle(sdkName)
				.setMessage("Sign in with " + sdkName + "?")
				.setPositiveButton("Sign in", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						answer.signedIn(userId(context, prefsName), UUID.randomUUID().toString());
					}
				})
				.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						answer.cancelled();
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					public void onCancel(DialogInterface dialog) {
						answer.cancelled();
					}
				}).show();
		return true;
	}

	/** A number of eight digits, kept in the SDK's own preferences. */
	private static String userId(Context context, String prefsName) {
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		String userId = prefs.getString("user_id", null);
		if (userId == null) {
			userId = String.valueOf(10000000 + new Random().nextInt(90000000));
			prefs.edit().putString("user_id", userId).commit();
		}
		return userId;
	}
}
