/*
 * Wraps the Appota game SDK in static methods that share one SDK instance and the login state.
 * login stores the context, debug flag and listener, sets up the SDK and opens account switching.
 * When Appota reports a login, klLogin reads that stored state and sends the access token to
 * Beldelin.thirdPartyLogin under channel "appota". pay, logout and showUserInfo use the shared
 * instance, so init or login must run first.
 */
package com.beldelin.platform.android.gamecenter.appota;

import android.app.Activity;
import android.content.Context;

import com.appota.gamesdk.core.AppotaGameSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class AppotaSdk {
	private static boolean isDebug;
	private static Beldelin.RegistListener registListener;
	private static Context mContext = null;
	private static AppotaGameSDK sdk = null;

	public static void init(Context context, String configUrl,
			String callbackUrl, String api_key,
			String api_key_sandbox) {
		// The context is cast to Activity, so passing any other Context throws ClassCastException.
		sdk = AppotaGameSDK.getInstance().init((Activity)context,
				configUrl,
				true,
				callbackUrl,
				api_key,
				api_key_sandbox);
		sdk.setShowButtonType(0);
		sdk.setShowUserFuntionButtons(false);
	}
	
	public static void login(Context context, boolean debug,
			Beldelin.RegistListener mRegistListener, String configUrl,
			String callbackUrl, String api_key,
			String api_key_sandbox) {
		mContext = context;
		isDebug = debug;
		registListener = mRegistListener;
		
		init(context, configUrl,
				callbackUrl, api_key, api_key_sandbox);
		
		// The login result is not returned here: LoginReceiver later calls klLogin, which needs
		// the fields set above.
		sdk.switchAccount();
	}
	
	/**
	 * Uses mContext, isDebug and registListener from login, so before login runs the context and
	 * listener are still null.
	 */
	public static void klLogin(String tokenId) {
		List<String> list = new ArrayList<String>(); 
		list.add("token\":\"" + tokenId);
		String checkSign = BeldelinUtil.listToJson(list);
		String channel = "appota";
		Beldelin.thirdPartyLogin(mContext,checkSign,channel,isDebug,registListener);
	}

	public static void pay(String orderId) {
		sdk.setState(orderId);
		sdk.makePayment();
	}
	
	public static void logout() {
		sdk.logout(true);
	}
	
	public static void showUserInfo() {
		sdk.showUserInfo();
	}
	
	public static void finish() {
		if (sdk != null)
			sdk.finish();
	}
}
