package com.nd.commplatform;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.beldelin.platform.android.gamecenter.SignInDialog;
import com.beldelin.platform.android.gamecenter.UnpaidPurchase;
import com.nd.commplatform.entry.NdAppInfo;

/**
 * Stand-in for the 91 platform SDK, which is not to be had here. Login asks the player in a
 * dialog and answers 0 (signed in: this device's user, a fresh session id), -12 (cancelled), -102
 * (ndInit never ran) or -1 (the context is not an Activity, so no dialog can be shown). Paying
 * for coins answers unpaid. The rest keeps plain state.
 */
public class NdCommplatform {
	private static final String TAG = "NdCommplatform";
	private static final String PREFS = "nd.commplatform";
	private static NdCommplatform instance;

	private NdAppInfo appInfo;
	private OnInitCompleteListener initCompleteListener;
	private int debugMode = -1;
	private int screenOrientation;
	private boolean restartWhenSwitchAccount;
	private NdMiscCallbackListener.OnPlatformBackground onPlatformBackground;
	private NdMiscCallbackListener.OnSwitchAccountListener onSwitchAccountListener;
	private NdMiscCallbackListener.OnSessionInvalidListener onSessionInvalidListener;
	private String sessionId;
	private String loginUin;

	public static synchronized NdCommplatform getInstance() {
		if (instance == null)
			instance = new NdCommplatform();
		return instance;
	}

	public void ndSetDebugMode(int mode) {
		debugMode = mode;
	}

	public void ndInit(Activity activity, NdAppInfo info, OnInitCompleteListener listener) {
		appInfo = info;
		initCompleteListener = listener;
	}

	public void ndSetScreenOrientation(int orientation) {
		screenOrientation = orientation;
	}

	public void ndPause(NdPageCallbackListener.OnPauseCompleteListener listener) {
		Log.i(TAG, "pause");
	}

	public void ndExit(NdPageCallbackListener.OnExitCompleteListener listener) {
		Log.i(TAG, "exit");
	}

	public void ndLogin(Context context,
			final NdMiscCallbackListener.OnLoginProcessListener listener) {
		if (appInfo == null) {
			listener.finishLoginProcess(-102);
			return;
		}
		boolean asked = SignInDialog.ask(context, PREFS, "91", new SignInDialog.Answer() {
			public void signedIn(String userId, String session) {
				loginUin = userId;
				sessionId = session;
				listener.finishLoginProcess(0);
			}

			public void cancelled() {
				listener.finishLoginProcess(-12);
			}
		});
		if (!asked)
			listener.finishLoginProcess(-1);
	}

	public String getSessionId() {
		return sessionId;
	}

	public String getLoginUin() {
		return loginUin;
	}

	public boolean isLogined() {
		return sessionId != null;
	}

	public void ndLogout(int flag, Context context) {
		sessionId = null;
		loginUin = null;
	}

	public void setOnPlatformBackground(NdMiscCallbackListener.OnPlatformBackground listener) {
		onPlatformBackground = listener;
	}

	public void setRestartWhenSwitchAccount(boolean restart) {
		restartWhenSwitchAccount = restart;
	}

	public void setOnSwitchAccountListener(NdMiscCallbackListener.OnSwitchAccountListener listener) {
		onSwitchAccountListener = listener;
	}

	public void setOnSessionInvalidListener(NdMiscCallbackListener.OnSessionInvalidListener listener) {
		onSessionInvalidListener = listener;
	}

	/** There is no feedback page here: 0 once initialised (the request is logged), else -102. */
	public int ndUserFeedback(Context context) {
		if (appInfo == null)
			return -102;
		Log.i(TAG, "user feedback requested");
		return 0;
	}

	/** There is no forum here: 0 once initialised (the request is logged), else -102. */
	public int ndEnterAppBBS(Context context, int accountFlag) {
		if (appInfo == null)
			return -102;
		Log.i(TAG, "forum requested, account flag " + accountFlag);
		return 0;
	}

	public void ndShareToThirdPlatform(Context context, String content, Bitmap photo) {
		Log.i(TAG, "share " + content + (photo == null ? "" : " with a picture"));
	}

	public void ndUniPayForCoin(String orderId, int needPayCoins, String payDescription,
			Context context) {
		UnpaidPurchase.answer(context, "91", orderId, needPayCoins, payDescription);
	}

	public void ndEnterPlatform(int flag, Context context) {
		Log.i(TAG, "platform centre requested");
	}

	/** Forgets the init, the login and the listeners; ndInit must run again. */
	public void destory() {
		appInfo = null;
		initCompleteListener = null;
		onPlatformBackground = null;
		onSwitchAccountListener = null;
		onSessionInvalidListener = null;
		sessionId = null;
		loginUin = null;
	}
}
