/*
 * Receives Appota SDK callbacks. Only a successful login does anything: it passes the session's
 * access token to AppotaSdk.klLogin. Logout, account-switch and payment callbacks are ignored.
 */
package com.beldelin.platform.android.gamecenter.appota;

import com.appota.gamesdk.core.AppotaReceiver;
import com.appota.gamesdk.model.AppotaSession;
import com.appota.gamesdk.model.TransactionResult;

public class LoginReceiver extends AppotaReceiver {

	@Override
	public void onLoginSuccess(AppotaSession appotaSession) {
		AppotaSdk.klLogin(appotaSession.getAccessToken());
	}

	@Override
	public void onLogoutSuccess() {

	}

	@Override
	public void onSwitchAccountSuccess(AppotaSession appotaSession) {
	}

	@Override
	public void onPaymentSuccess(TransactionResult transactionResult) {
	}
}
