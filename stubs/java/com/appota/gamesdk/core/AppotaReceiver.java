package com.appota.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appota.gamesdk.model.AppotaSession;
import com.appota.gamesdk.model.TransactionResult;

/**
 * Stand-in for the Appota game SDK's receiver, which is not to be had here. AppotaGameSDK
 * broadcasts ACTION_LOGIN, within the app, with the access token when the player signs in; the
 * manifest must register the subclass for that action.
 */
public abstract class AppotaReceiver extends BroadcastReceiver {
	public static final String ACTION_LOGIN = "com.appota.gamesdk.LOGIN";
	public static final String EXTRA_ACCESS_TOKEN = "access_token";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_LOGIN.equals(intent.getAction()))
			onLoginSuccess(new AppotaSession(intent.getStringExtra(EXTRA_ACCESS_TOKEN)));
	}

	public abstract void onLoginSuccess(AppotaSession appotaSession);

	public abstract void onLogoutSuccess();

	public abstract void onSwitchAccountSuccess(AppotaSession appotaSession);

	public abstract void onPaymentSuccess(TransactionResult transactionResult);
}
