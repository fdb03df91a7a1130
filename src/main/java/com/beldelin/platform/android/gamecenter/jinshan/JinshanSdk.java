/*
 * Stores the Jinshan app id and key in private preferences named after this class, then starts the
 * Jinshan view layer. login reads that stored app id, so init must run first. On success, login
 * sends the app id, user id and session id to Beldelin.thirdPartyLogin under channel "jinshan". A
 * failed login reports -101 and a cancelled one reports -102. pay forwards the price as a decimal
 * string.
 */
package com.beldelin.platform.android.gamecenter.jinshan;

import android.content.Context;
import android.content.SharedPreferences;

import com.ijinshan.ksmglogin.inteface.IKSLoginResultObserver;
import com.ijinshan.ksmglogin.util.ViewUtil;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

public class JinshanSdk {

	private static final String TAG = JinshanSdk.class.getName();
	
	
	public static void init(Context context, String appId, String gamekey) {
		// commit writes synchronously, so the id is already stored before any later login callback
		// reads it.
		SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
		sp.edit().putString("supplier_id", appId).putString(
				"supplier_key", gamekey).commit();
		ViewUtil.initialize(context, appId, gamekey);
	}
	
	/**
	 * 登陆
	 * @param context
	 * @param debug
	 * @param registListener
	 */
	public static void login(final Context context, final boolean debug,
			final Beldelin.RegistListener registListener) {
		// The observer is registered before ViewUtil.login starts, so it is in place to receive
		// that login's result.
		ViewUtil.registerLoginResult(new IKSLoginResultObserver() {
			
			@Override
			public void loginResult(boolean isSuccess, String userId,
					String sessionId) {
				if (isSuccess) {
					SharedPreferences sp = context.getSharedPreferences(TAG, Context.MODE_PRIVATE);
					// Falls back to an empty app id if init never stored one in these preferences.
					String appId =  sp.getString("supplier_id","");
					List<String> list = new ArrayList<String>(); 
					list.add("appid\":\"" + appId);
					list.add("uid\":\"" + userId);
					list.add("token\":\"" + sessionId);
					String checkSign = BeldelinUtil.listToJson(list);
					String channel = "jinshan";
					Beldelin.thirdPartyLogin(context,checkSign,channel,debug,registListener);
				} else {
					registListener.onComplete(-101, "登录失败", null);
				}

			}
			
			@Override
			public void onCancel() {
				registListener.onComplete(-102, "取消登录", null);
			}
		});
		ViewUtil.login(); // 第三方登录
	}
	
	/**
	 * 支付
	 * @param context
	 * @param price
	 * @param gid
	 * @param sid
	 * @param sname
	 * @param orderId
	 */
	public static void pay(Context context,int price,String gid,String sid,String sname,String orderId) {
		// The int price becomes text, so 600 is passed as "600".
		ViewUtil.pay(orderId, price+"", gid, sid, sname);
	}
}
