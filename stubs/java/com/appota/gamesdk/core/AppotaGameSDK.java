package com.appota.gamesdk.core;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.beldelin.platform.android.gamecenter.SignInDialog;
import com.beldelin.platform.android.gamecenter.UnpaidPurchase;

/**
 * Stand-in for the Appota game SDK, which is not to be had here. switchAccount asks the player
 * in a dialog on the init Activity; signing in broadcasts AppotaReceiver.ACTION_LOGIN to this app
 * with a fresh access token, and cancelling answers nothing. makePayment answers unpaid for the
 * state (the order) set last. The rest keeps plain state.
 */
public class AppotaGameSDK {
	private static final String TAG = "AppotaGameSDK";
	private static final String PREFS = "appota.gamesdk";
	private static AppotaGameSDK instance;

	private Activity activity;
	private String configUrl;
	private boolean sandbox;
	private String callbackUrl;
	private String apiKey;
	private String apiKeySandbox;
	private int showButtonType;
	private boolean showUserFunctionButtons;
	private String state;
	private String accessToken;

	public static synchronized AppotaGameSDK getInstance() {
		if (instance == null)
			instance = new AppotaGameSDK();
		return instance;
	}

	public AppotaGameSDK init(Activity activity, String configUrl, boolean sandbox,
			String callbackUrl, String apiKey, String apiKeySandbox) {
		this.activity = activity;
		this.configUrl = configUrl;
		this.sandbox = sandbox;
		this.callbackUrl = callbackUrl;
		this.apiKey = apiKey;
		this.apiKeySandbox = apiKeySandbox;
		return this;
	}

	public void setShowButtonType(int type) {
		showButtonType = type;
	}

	public void setShowUserFuntionButtons(boolean show) {
		showUserFunctionButtons = show;
	}

	/** Without init there is no Activity to ask on, and nothing is answered. */
	public void switchAccount() {
		if (activity == null) {
			Log.w(TAG, "switchAccount before init");
			return;
		}
		final Activity current = activity;
		SignInDialog.ask(current, PREFS, "Appota", new SignInDialog.Answer() {
			public void signedIn(String userId, String session) {
				accessToken = session;
				current.sendBroadcast(new Intent(AppotaReceiver.ACTION_LOGIN)
						.setPackage(current.getPackageName())
						.putExtra(AppotaReceiver.EXTRA_ACCESS_TOKEN, session));
			}

			public void cancelled() {
				Log.i(TAG, "sign-in cancelled");
			}
		});
	}

	public void setState(String state) {
		this.state = state;
	}

	public void makePayment() {
		UnpaidPurchase.answer(activity, "Appota", state);
	}

	public void logout(boolean flag) {
		accessToken = null;
	}

	public void showUserInfo() {
		Log.i(TAG, accessToken == null ? "no user signed in" : "user info shown");
	}

	/** Lets go of the Activity and the session; init must run again. */
	public void finish() {
		activity = null;
		accessToken = null;
		state = null;
	}
}
