package com.ijinshan.ksmglogin.util;

import android.content.Context;
import android.util.Log;

import com.beldelin.platform.android.gamecenter.SignInDialog;
import com.beldelin.platform.android.gamecenter.UnpaidPurchase;
import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;

/**
 * Stand-in for the Jinshan login SDK, which is not to be had here: login asks the player in a
 * dialog on the initialised context and tells the registered observer; a payment answers unpaid.
 */
public class ViewUtil {
	private static final String TAG = "ViewUtil";
	private static final String PREFS = "ksmglogin";

	private static Context context;
	private static String appId;
	private static String gameKey;
	private static IKSLoginResultObserver observer;

	public static void initialize(Context ctx, String id, String key) {
		context = ctx;
		appId = id;
		gameKey = key;
		Log.i(TAG, "initialize " + appId);
	}

	public static void registerLoginResult(IKSLoginResultObserver resultObserver) {
		observer = resultObserver;
	}

	/**
	 * Fails without initialize, or when the initialised context is not an Activity and so cannot
	 * show the dialog.
	 */
	public static void login() {
		final IKSLoginResultObserver loginObserver = observer;
		if (loginObserver == null) {
			Log.w(TAG, "login with no observer registered");
			return;
		}
		boolean asked = context != null && SignInDialog.ask(context, PREFS, "Jinshan",
				new SignInDialog.Answer() {
					public void signedIn(String userId, String session) {
						loginObserver.loginResult(true, userId, session);
					}

					public void cancelled() {
						loginObserver.onCancel();
					}
				});
		if (!asked)
			loginObserver.loginResult(false, null, null);
	}

	public static void pay(String orderId, String price, String gid, String sid, String sname) {
		UnpaidPurchase.answer(context, "Jinshan", orderId, price, gid, sid, sname);
	}
}
