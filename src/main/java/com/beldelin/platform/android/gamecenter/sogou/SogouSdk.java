/*
 * Wraps the SogouGamePlatform singleton for the Beldelin layer. init saves gid and appKey in
 * private SharedPreferences under PREF_KEY and then configures and starts the platform. login and
 * switchUser read gid back from those preferences. From the returned user's id and session key
 * they build a check-sign, which is handed to Beldelin.thirdPartyLogin with the suffix "sogou".
 * pay turns its arguments into an option map and reports both outcomes to the global purchase
 * dialog listener; the other methods pass straight through. init must run before login or
 * switchUser, or the appid entry falls back to 0.
 */
package com.beldelin.platform.android.gamecenter.sogou;

import android.content.Context;
import android.content.SharedPreferences;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.sogou.gamecenter.sdk.SogouGamePlatform;
import com.sogou.gamecenter.sdk.bean.SogouAppInfo;
import com.sogou.gamecenter.sdk.bean.UserInfo;
import com.sogou.gamecenter.sdk.listener.InitCallbackListener;
import com.sogou.gamecenter.sdk.listener.LoginCallbackListener;
import com.sogou.gamecenter.sdk.listener.PayCallbackListener;
import com.sogou.gamecenter.sdk.listener.PerfectAccountListener;
import com.sogou.gamecenter.sdk.listener.SwitchUserListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SogouSdk {

	/**
	 * Name of the preferences file written by init and read by login and switchUser, so all three
	 * must use the same value.
	 */
	private static final String	PREF_KEY	= "beldelin.pref.sogou.key";
	private static final String TAG = SogouSdk.class.getName();

	
	public static void init(Context context,
			int gid, String appKey, String gameName,
			boolean isPortrait, boolean isDevelopMode, 
			InitCallbackListener initCallbackListener){
		
		SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		// commit writes synchronously, so the gid is already stored when a login callback later
		// reads it; keys "gid" and "appKey" must match the reads below.
		pref.edit().putInt("gid", gid).putString("appKey", appKey).commit();
		
		SogouAppInfo sogouAppInfo = new SogouAppInfo();
		sogouAppInfo.gid = gid;
		sogouAppInfo.appKey = appKey;
		sogouAppInfo.gameName = gameName;

		// Develop mode and orientation are set on the singleton before init, so they are in place
		// when the platform starts with this app info.
		SogouGamePlatform.getInstance().setDevelopMode(isDevelopMode);
		SogouGamePlatform.getInstance().setOrientation(isPortrait);
		SogouGamePlatform.getInstance().init(context, sogouAppInfo, initCallbackListener);
	}
	
	/**
	 * Starts the platform login; on success the session is handed to Beldelin.thirdPartyLogin,
	 * which reports to registListener, and on failure registListener is called directly.
	 */
	public static void login(final Context context, final boolean isDebug, 
			final Beldelin.RegistListener registListener){
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		SogouGamePlatform.getInstance().login(context, new LoginCallbackListener() {
			
			@Override
			public void loginSuccess(int code, UserInfo userInfo) {
				List<String> list = new ArrayList<String>();
				// Each entry holds a key and its value joined by `":"`. For example, gid 1234
				// gives appid":"1234. The entries are turned into the check-sign by
				// BeldelinUtil.listToJson and sent with the suffix "sogou".
				list.add("appid\":\"" + pref.getInt("gid", 0));
				list.add("uid\":\"" + String.valueOf(userInfo.getUserId()));
				list.add("token\":\"" + userInfo.getSessionKey());
				String checkSign = BeldelinUtil.listToJson(list);
				final String suffix = "sogou";
				Beldelin.thirdPartyLogin(context,
						checkSign,
						suffix,isDebug,
						registListener);
			}
			
			@Override
			public void loginFail(int code, String msg) {
				// Failure goes straight to the caller with code -101 and no data; for msg
				// "timeout" the message is "[timeout][登录失败]".
				registListener.onComplete(-101, "[" + msg + "][登录失败]", null);	
			}
		});
	}
	
	/**
	 * Same flow as login but triggered by a user switch, so the new account is logged in to
	 * Beldelin with the same check-sign format.
	 */
	public static void switchUser(final Context context, final boolean isDebug, 
			final Beldelin.RegistListener registListener){
		final SharedPreferences pref = context.getSharedPreferences(PREF_KEY, Context.MODE_PRIVATE);
		SogouGamePlatform.getInstance().switchUser(context, new SwitchUserListener() {
			
			@Override
			public void switchSuccess(int code, UserInfo userInfo) {
				List<String> list = new ArrayList<String>();
				// gid comes from the preferences saved by init; 0 if init never stored one.
				list.add("appid\":\"" + pref.getInt("gid", 0));
				list.add("uid\":\"" + String.valueOf(userInfo.getUserId()));
				list.add("token\":\"" + userInfo.getSessionKey());
				String checkSign = BeldelinUtil.listToJson(list);
				final String suffix = "sogou";
				Beldelin.thirdPartyLogin(context,
						checkSign,
						suffix,isDebug,
						registListener);
			}
			@Override
			public void switchFail(int code, String msg) {
				// Mirrors loginFail with code -101, only the bracketed label differs.
				registListener.onComplete(-101, "[" + msg + "][切换失败]", null);	
			}
		});
	}
	
	
	/**
	 * @param amount 充值金额
	 * @param productName 商品名称
	 * @param rate 金额倍率
	 * @param orderId cp订单号
	 */
	public static void pay(final Context context, 
			int amount,
			String currency, String productName,
			int rate,
			String orderId){
		// Keys are the names the platform's pay call reads; orderId travels as "app_data" so the
		// order can be matched to the payment.
		Map<String, Object> optionData = new HashMap<String, Object>();
		optionData.put("currency", currency);
		optionData.put("rate", rate);
		optionData.put("product_name", productName);
		optionData.put("amount", amount);
		optionData.put("app_data", orderId);
		boolean useBillingPay = false;
		// The flag passed as the last pay argument is true only for a positive amount; 0 or a
		// negative amount passes false.
		if(amount>0){
			useBillingPay = true;
		}
		SogouGamePlatform.getInstance().pay(context, optionData, new PayCallbackListener() {
			
			@Override
			public void paySuccess(String result, String message) {
				BeldelinToastUtil.showMessage(context, message);
				// Success and failure both show the message and notify the global listener with
				// -1, so the listener cannot tell them apart by code; nothing is called when no
				// listener is set.
				if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null){
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, message);
				}
			}
			
			@Override
			public void payFail(int code, String message, String extra) {
				BeldelinToastUtil.showMessage(context, message);
				if(Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER != null){
					Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER.onComplete(-1, message);
				}
			}
		}, useBillingPay);
	}
	
	/**
	 * Forwards the server id and name to the platform singleton.
	 */
	public static void setSever(int sid, String sidName){
		SogouGamePlatform.getInstance().setSid(sid);
		SogouGamePlatform.getInstance().setSidName(sidName);
	}
	
	public static UserInfo getUserInfo(){
		return SogouGamePlatform.getInstance().getUserInfo();
	}
	
	public static void perfectAccount(final Context context, PerfectAccountListener perfectAccountListener){
		SogouGamePlatform.getInstance().perfectAccount(context, perfectAccountListener);
	}
	
	public static void goFeedBack(final Context context){
		SogouGamePlatform.getInstance().goFeedBack(context);
	}
	
	public static void onTerminate(){
		SogouGamePlatform.getInstance().onTerminate();
	}
}
