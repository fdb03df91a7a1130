package com.beldelin.platform.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Stand-in for the publisher platform's SDK (sign-in, billing, ads, social), which is not to be
 * had here. Accounts are kept in this device's preferences; each sign-in gives a fresh session
 * token. A purchase answers unpaid unless a test calls setPaying(true). Ad and social calls are
 * only logged.
 */
public class Beldelin {
	private static final String TAG = "Beldelin";
	public static final String BAIDU_PAYMENT_INTERFACE = "baidu";
	public static final String APPCHINA_PAYMENT_INTERFACE = "appchina";
	public static final String HUAWEI_PAYMENT_INTERFACE = "huawei";
	public static final String KKKWAN_PAYMENT_INTERFACE = "kkkwan";
	public static final String LEXUN_PAYMENT_INTERFACE = "lexun";
	public static final String NEARME_PAYMENT_INTERFACE = "nearme";
	public static final String SUMSUNG_PAYMENT_INTERFACE = "samsung";

	public static BeldelinEntity BELDELIN_USER_ENTITY;
	public static PurchaseDialogListener BELDELIN_PURCHASE_DIALOG_LISTENER;
	private static Context appContext;
	private static boolean paying = false;

	public interface LoginListener {
		void onComplete(int ret, String msg, BeldelinEntity beldelinEntity);
	}
	public interface RegistListener {
		void onComplete(int ret, String msg, BeldelinEntity beldelinEntity);
	}
	public interface CheckVersionListListener {
		void onComplete(int ret, String msg, BeldelinVersionEntity kve);
	}
	public interface PurchaseDialogListener {
		void onComplete(int code, String msg);
	}
	public interface GetOrderListener {
		void onComplete(int retCode, String retMsg, BeldelinDataEntity kde);
	}

	public static void init(Context context, String area, String productId, String key,
			String secret, String channel, boolean debug) {
		appContext = context.getApplicationContext();
		Log.i(TAG, "init " + area + " product " + productId);
	}

	/** The installed version of appId is the platform's latest. */
	public static void checkVersion(String appId, CheckVersionListListener listener) {
		try {
			PackageInfo pi = appContext.getPackageManager().getPackageInfo(appId, 0);
			listener.onComplete(0, "", new BeldelinVersionEntity(pi.versionName, false, ""));
		} catch (PackageManager.NameNotFoundException e) {
			listener.onComplete(-1, "unknown app " + appId, null);
		}
	}

	public static void regist(Context context, String usn, String pwd, RegistListener listener) {
		SharedPreferences accounts = accounts(context);
		if (usn.trim().equals("") || pwd.equals("")) {
			listener.onComplete(1, "Enter a user name and a password", null);
		} else if (accounts.contains("pwd." + usn)) {
			listener.onComplete(2, "The user name " + usn + " is taken", null);
		} else {
			accounts.edit().putString("pwd." + usn, pwd).commit();
			listener.onComplete(0, "", signIn(accounts, usn, true));
		}
	}

	/** A login is a new user's when the account never logged in before. */
	public static void login(Context context, String usn, String pwd, LoginListener listener) {
		SharedPreferences accounts = accounts(context);
		if (!accounts.contains("pwd." + usn)) {
			listener.onComplete(3, "No user " + usn, null);
		} else if (!accounts.getString("pwd." + usn, "").equals(pwd)) {
			listener.onComplete(4, "Wrong password", null);
		} else {
			boolean newUser = !accounts.getBoolean("seen." + usn, false);
			accounts.edit().putBoolean("seen." + usn, true).commit();
			listener.onComplete(0, "", signIn(accounts, usn, newUser));
		}
	}

	/** The platform's own login view: a name and a password. */
	public static void doLogin(final Context context, final LoginListener listener) {
		final EditText name = new EditText(context);
		final EditText password = new EditText(context);
		LinearLayout view = new LinearLayout(context);
		view.setOrientation(LinearLayout.VERTICAL);
		view.addView(name);
		view.addView(password);
		new AlertDialog.Builder(context).setTitle("Login").setView(view)
				.setPositiveButton("Login", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						login(context, name.getText().toString(), password.getText().toString(), listener);
					}
				}).show();
	}

	/**
	 * Signs in the channel's account. checkSign holds the channel's token, and its uid where the
	 * channel gives one; the account is channel:uid, or channel:token without a uid.
	 */
	public static void thirdPartyLogin(Context context, String checkSign, String channel,
			boolean debug, RegistListener listener) {
		Log.i(TAG, "thirdPartyLogin " + channel + " " + checkSign);
		String token;
		String uid;
		try {
			JSONObject sign = new JSONObject(checkSign);
			token = sign.getString("token");
			uid = sign.optString("uid", token);
		} catch (JSONException e) {
			listener.onComplete(-1, "Bad sign from " + channel, null);
			return;
		}
		SharedPreferences accounts = accounts(context);
		String usn = channel + ":" + uid;
		boolean newUser = !accounts.contains("pwd." + usn);
		accounts.edit().putString("pwd." + usn, token).commit();
		listener.onComplete(0, "", signIn(accounts, usn, newUser));
	}

	public static void initAd(Context context, String appId) {
		Log.i(TAG, "initAd " + appId);
	}

	public static void initAd(Context context, String appId, String referrer) {
		Log.i(TAG, "initAd " + appId + " referrer " + referrer);
	}

	public static void initServer(String serverInfo) {
		Log.i(TAG, "initServer " + serverInfo);
	}

	/** Only a test's own call sets this; a purchase then answers paid. */
	public static void setPaying(boolean pay) {
		paying = pay;
	}

	/** Opens the purchase view; closing it gives the listener the answer. */
	public static void purchase(Context context, final String productId,
			final PurchaseDialogListener listener) {
		BELDELIN_PURCHASE_DIALOG_LISTENER = listener;
		Log.i(TAG, "purchase " + productId);
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle("Purchase")
				.setMessage(productId).setPositiveButton("Close", null).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				if (listener != null)
					listener.onComplete(paying ? 0 : -1, (paying ? "paid " : "unpaid ") + productId);
			}
		});
		dialog.show();
	}

	public static void facebookPublishFeed(Context context, String name, String caption,
			String description, String link, String picture) {
		Log.i(TAG, "facebookPublishFeed " + name + ";" + caption + ";" + description + ";" + link + ";" + picture);
	}

	public static void facebookSendRequest(Context context, String message) {
		Log.i(TAG, "facebookSendRequest " + message);
	}

	private static SharedPreferences accounts(Context context) {
		return context.getSharedPreferences("beldelin.accounts", Context.MODE_PRIVATE);
	}

	private static BeldelinEntity signIn(SharedPreferences accounts, String usn, boolean newUser) {
		String uid = accounts.getString("uid." + usn, null);
		if (uid == null) {
			uid = String.valueOf(accounts.getInt("lastUid", 10000) + 1);
			accounts.edit().putString("uid." + usn, uid).putInt("lastUid", Integer.parseInt(uid)).commit();
		}
		BELDELIN_USER_ENTITY = new BeldelinEntity(uid, usn, UUID.randomUUID().toString(), "", "",
				false, newUser);
		Log.i(TAG, "signed in " + usn + " as " + uid);
		return BELDELIN_USER_ENTITY;
	}
}
