package com.sogou.gamecenter.sdk;

import android.content.Context;
import android.util.Log;

import com.beldelin.platform.android.gamecenter.SignInDialog;
import com.beldelin.platform.android.gamecenter.UnpaidPurchase;
import com.sogou.gamecenter.sdk.bean.SogouAppInfo;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;
import com.sogou.gamecenter.sdk.listener.SwitchUserListener;

import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Sogou game-centre SDK, which is not to be had here. Login and account switch
 * ask the player in a dialog; signing in gives this device's user with a fresh session key, and
 * the answer is a failure without init, without an Activity to show the dialog on, or when the
 * player cancels. A payment fails as unpaid. The rest keeps plain state.
 */
public class SogouGamePlatform {
	private static final String TAG = "SogouGamePlatform";
	private static final String PREFS = "sogou.gamecenter";
	private static SogouGamePlatform instance;

	private boolean developMode;
	private boolean portrait;
	private SogouAppInfo appInfo;
	private InitCallbackListener initCallbackListener;
	private PerfectAccountListener perfectAccountListener;
	private int sid;
	private String sidName;
	private UserInfo userInfo;

	private interface SignIn {
		void success(UserInfo user);

		void fail(int code, String msg);
	}

	public static synchronized SogouGamePlatform getInstance() {
		if (instance == null)
			instance = new SogouGamePlatform();
		return instance;
	}

	public void setDevelopMode(boolean developMode) {
		this.developMode = developMode;
	}

	public void setOrientation(boolean portrait) {
		this.portrait = portrait;
	}

	public void init(Context context, SogouAppInfo info, InitCallbackListener listener) {
		appInfo = info;
		initCallbackListener = listener;
		Log.i(TAG, "init " + info.gid + " " + info.gameName);
	}

	public void login(Context context, final LoginCallbackListener listener) {
		signIn(context, new SignIn() {
			public void success(UserInfo user) {
				listener.loginSuccess(0, user);
			}

			public void fail(int code, String msg) {
				listener.loginFail(code, msg);
			}
		});
	}

	/** A cancelled or failed switch keeps the user signed in before. */
	public void switchUser(Context context, final SwitchUserListener listener) {
		signIn(context, new SignIn() {
			public void success(UserInfo user) {
				listener.switchSuccess(0, user);
			}

			public void fail(int code, String msg) {
				listener.switchFail(code, msg);
			}
		});
	}

	private void signIn(Context context, final SignIn answer) {
		if (appInfo == null) {
			answer.fail(-1, "not initialised");
			return;
		}
		boolean asked = SignInDialog.ask(context, PREFS, "Sogou", new SignInDialog.Answer() {
			public void signedIn(String userId, String session) {
				userInfo = new UserInfo(Long.parseLong(userId), session);
				answer.success(userInfo);
			}

			public void cancelled() {
				answer.fail(-2, "cancelled");
			}
		});
		if (!asked)
			answer.fail(-1, "no Activity to sign in on");
	}

	/** Fails with code -1; extra is the order's app_data. */
	public void pay(Context context, Map<String, Object> optionData, PayCallbackListener listener,
			boolean useBillingPay) {
		Object appData = optionData.get("app_data");
		listener.payFail(-1, UnpaidPurchase.message("Sogou", new TreeMap<String, Object>(optionData),
				"useBillingPay=" + useBillingPay), appData == null ? null : appData.toString());
	}

	public void setSid(int sid) {
		this.sid = sid;
	}

	public void setSidName(String sidName) {
		this.sidName = sidName;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void perfectAccount(Context context, PerfectAccountListener listener) {
		perfectAccountListener = listener;
		Log.i(TAG, "perfect account requested");
	}

	public void goFeedBack(Context context) {
		Log.i(TAG, "feedback requested");
	}

	/** Forgets the init, the signed-in user and the listeners; init must run again. */
	public void onTerminate() {
		appInfo = null;
		initCallbackListener = null;
		perfectAccountListener = null;
		userInfo = null;
	}
}
