/*
 * Robolectric tests that drive the game-centre wrappers and the order listeners the way the game
 * does. Sign-in results go to signed through reg, and payment results go to paid through the
 * static purchase-dialog listener. Dialogs are answered through their buttons, and the main looper
 * is idled so posted work runs before each check.
 */
package com.beldelin.platform.android;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.beldelin.platform.android.gamecenter.appota.AppotaSdk;
import com.beldelin.platform.android.gamecenter.jinshan.JinshanSdk;
import com.beldelin.platform.android.gamecenter.nd91.Nd91Sdk;
import com.beldelin.platform.android.gamecenter.sogou.SogouSdk;
import com.nd.commplatform.gc.widget.NdToolBar;

import com.prirotor.Host;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The game-centre wrappers and the market order handlers, as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class WrappersTest {
	/**
	 * A sample order answer: order_id A1 appears in most expected payment lines. The kkkWan
	 * handler uses sign and access_token, and both tokens end up in its preferences.
	 */
	private static final String ORDER = "{\"order_id\":\"A1\",\"sign\":\"sg\",\"access_token\":\"at\",\"refresh_token\":\"rt\"}";
	/**
	 * The default toast a handler shows for an answer without order_id.
	 */
	private static final String FAILED = "生成订单失败，请稍后再试";
	private final List<String> signed = new ArrayList<>();
	private final List<String> paid = new ArrayList<>();
	/**
	 * Records code, message and user name, with "-" when there is no account. For example "0
	 * jinshan:12345678": the double space is the empty message.
	 */
	private final Beldelin.RegistListener reg = (r, m, e) -> signed.add(r + " " + m + " " + (e == null ? "-" : e.getUname()));
	private Activity a;

	@Before
	public void setUp() {
		a = Robolectric.buildActivity(Activity.class).setup().get();
		// Adds a suffix when the callback runs off the main looper, so a payment started on the
		// wrong thread fails the string match.
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = (c, m) -> paid.add(c + " " + m
				+ (Looper.myLooper() == getMainLooper() ? "" : " off the UI thread"));
	}

	@After
	public void tearDown() {
		// Both are static, so clearing them keeps one test's listener and signed-in account out of
		// the next test.
		Beldelin.BELDELIN_PURCHASE_DIALOG_LISTENER = null;
		Beldelin.BELDELIN_USER_ENTITY = null;
	}

	/** Answers the sign-in dialog just shown (0: none was to be shown), and gives what the listener got. */
	private String answer(int button) {
		// 0 means the wrapper failed before showing a dialog, so only the looper is drained.
		if (button != 0) {
			Dialog d = ShadowDialog.getLatestDialog();
			assertTrue(d.isShowing());
			((AlertDialog) d).getButton(button).performClick();
		}
		// Runs posted callbacks so the listener has fired before its records are read.
		shadowOf(getMainLooper()).idle();
		// Several results join with "|"; clearing means the next call returns only its own.
		String got = String.join("|", signed);
		signed.clear();
		return got;
	}

	private static void assertMatches(String regex, String got) {
		assertTrue(got, got.matches(regex));
	}

	@Test
	public void appotaSignInEndsInThePlatformAccount() {
		AppotaSdk.login(a, false, reg, "cfg", "cb", "key", "sandbox");
		String got = answer(BUTTON_POSITIVE);
		// The account name is "appota:" plus 36 hex digits and dashes, in the shape of a UUID.
		assertMatches("0  appota:[-0-9a-f]{36}", got);
		// The same name must also be stored as the platform's current user.
		assertEquals(got, "0  " + Beldelin.BELDELIN_USER_ENTITY.getUname());
	}

	@Test
	public void eachCentreSignsInOrAnswersItsFailureCode() {
		JinshanSdk.init(a, "900", "key");
		JinshanSdk.login(a, false, reg);
		assertMatches("0  jinshan:\\d{8}", answer(BUTTON_POSITIVE));
		// A successful sign-in also reports a third-party login to Host, with the app id and uid.
		assertTrue(Host.logged("thirdPartyLogin jinshan {\"appid\":\"900\",\"uid\":"));
		JinshanSdk.login(a, false, reg);
		assertEquals("-102 取消登录 -", answer(BUTTON_NEGATIVE));
		// Set up with the application context instead of the activity, the next login is expected
		// to fail at once with -101 and no dialog.
		JinshanSdk.init(a.getApplicationContext(), "900", "key");
		JinshanSdk.login(a, false, reg);
		assertEquals("-101 登录失败 -", answer(0));

		Nd91Sdk.ndInit(a, "100010", "key", true, null);
		Nd91Sdk.login(a, "100010", false, reg);
		assertMatches("0  91:\\d{8}", answer(BUTTON_POSITIVE));
		Nd91Sdk.login(a, "100010", false, reg);
		assertEquals("-102 取消登录 -", answer(BUTTON_NEGATIVE));
		// Nd91 tells its failures apart: -103 for a non-activity context at login, and -101 once
		// destory has run.
		Nd91Sdk.login(a.getApplicationContext(), "100010", false, reg);
		assertEquals("-103 登录失败 -", answer(0));
		Nd91Sdk.destory();
		Nd91Sdk.login(a, "100010", false, reg);
		assertEquals("-101 登录失败 -", answer(0));

		SogouSdk.init(a, 1234, "key", "game", false, true, null);
		SogouSdk.login(a, false, reg);
		assertMatches("0  sogou:\\d{8}", answer(BUTTON_POSITIVE));
		// switchUser goes through the same dialog and reports success the same way login does.
		SogouSdk.switchUser(a, false, reg);
		assertMatches("0  sogou:\\d{8}", answer(BUTTON_POSITIVE));
		assertTrue(Host.logged("thirdPartyLogin sogou {\"appid\":\"1234\",\"uid\":"));
		SogouSdk.login(a, false, reg);
		// Sogou's failure messages carry the cancel reason and the name of the action that failed.
		assertEquals("-101 [cancelled][登录失败] -", answer(BUTTON_NEGATIVE));
		SogouSdk.switchUser(a, false, reg);
		assertEquals("-101 [cancelled][切换失败] -", answer(BUTTON_NEGATIVE));
	}

	@Test
	public void eachCentrePayAnswersUnpaid() {
		AppotaSdk.init(a, "cfg", "cb", "key", "sandbox");
		// Paying straight through a wrapper makes no order first. Each stubbed centre answers -1
		// with the arguments it got, in call order.
		AppotaSdk.pay("o");
		JinshanSdk.init(a, "900", "key");
		JinshanSdk.pay(a, 600, "g", "s", "sn", "o");
		Nd91Sdk.purchase(a, "o");
		// The one-argument purchase reaches the SDK with amount 0 and no product name.
		Nd91Sdk.purchase(a, 5, "gems", "o");
		SogouSdk.pay(a, 0, "THB", "gem", 10, "o");
		String sogou = "Sogou: unpaid ({amount=0, app_data=o, currency=THB, product_name=gem, rate=10}, useBillingPay=false)";
		assertEquals("[-1 Appota: unpaid (o), -1 Jinshan: unpaid (o, 600, g, s, sn), -1 91: unpaid (o, 0, null), "
				+ "-1 91: unpaid (o, 5, gems), -1 " + sogou + "]", paid.toString());
		// Sogou also toasts the same text it reports.
		assertEquals(sogou, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nd91ToolbarIsOneSharedBarUntilRecycled() {
		// Recycling at the start keeps a bar left by another test out of the check.
		Nd91Sdk.recycle();
		NdToolBar bar = Nd91Sdk.create(a, 1);
		// Any second argument gets the same bar until recycle.
		assertSame(bar, Nd91Sdk.create(a, 2));
		Nd91Sdk.recycle();
		assertNotSame(bar, Nd91Sdk.create(a, 1));
		Nd91Sdk.recycle();
	}

	@Test
	public void orderAnswerStartsTheMarketPaymentOnTheUiThread() throws Exception {
		Beldelin.GetOrderListener cmge = new BeldelinSdkMarket$15("7", a, 3, "s1", 9, "hero", 600, null);
		// onComplete runs on a plain thread, as the platform's reply would, so no payment may
		// happen until the main looper is drained.
		Thread platform = new Thread(() -> cmge.onComplete(0, "", new BeldelinDataEntity(ORDER)));
		platform.start();
		platform.join();
		// The handler has only posted the payment to the UI thread, so nothing is paid yet.
		assertTrue(paid.isEmpty());
		shadowOf(getMainLooper()).idle();
		// No off-thread suffix, and the order id becomes A1___7: A1 joined to the handler's first
		// argument.
		assertEquals("[-1 Cmge: unpaid (3, s1, 9, hero, 600, A1___7)]", paid.toString());
	}

	@Test
	public void eachHandlerPaysItsOrderOrToastsTheFailure() {
		AppotaSdk.init(a, "cfg", "cb", "key", "sandbox");
		// A signed-in user with id 42, which the Keno handler passes on.
		Beldelin.BELDELIN_USER_ENTITY = new BeldelinEntity("42", "u", "", "", "", false, false);
		// kkkWan saves the order's tokens into this file; the check comes after the loop.
		SharedPreferences kkk = a.getSharedPreferences("kkk", 0);
		// Each row: handler, expected payment text, then two optional toasts. The first is for an
		// answer without order_id (null keeps FAILED), the second for a platform error (default:
		// the error message itself).
		Object[][] rows = {
			{new BeldelinSdkMarket$9(a, 600, "gem", "pid", "uri", "app", "un", "uid", "1", true), "unpaid pid"},
			{new BeldelinSdkMarket$10(a, "gem", 5, "p9"), "OneMobile: unpaid (A1, gem, 5, p9)", "Network error.Please try again"},
			{new BeldelinSdkMarket$15("7", a, 3, "s1", 9, "hero", 600, null), "Cmge: unpaid (3, s1, 9, hero, 600, A1___7)"},
			{new BeldelinSdkMarket$16("55", a, 10, "gold", 600, null), "DuoKu: unpaid (10, gold, A1, 600, A1___55)"},
			{new BeldelinSdkMarket$20(a, 600), "Baidu: unpaid (1, 600, A1, baidu)"},
			{new BeldelinSdkMarket$21(a, "game", "gem", 600), "Wdj: unpaid (game, gem, 600, A1)"},
			{new BeldelinSdkMarket$22(a, "u", "un", "app", "rsa", "6.00", "gem", "desc", true),
				"HuaWei: unpaid (u, un, app, rsa, 6.00, gem, desc, true, A1, huawei)", null, "生成订单失败boom，请重试"},
			{new BeldelinSdkMarket$23(a, 4, 600), "AppChina: unpaid (4, 600, A1, appchina)"},
			{new BeldelinSdkMarket$24(a), "Lexun: unpaid (A1, lexun)"},
			{new BeldelinSdkMarket$25(a, "k", "s", 6.5f, "desc"), "Anzhi: unpaid (k, s, 6.5, desc, A1)"},
			{new BeldelinSdkMarket$26(a, 6.5f, "desc"), "AnzhiV2: unpaid (6.5, desc, A1)"},
			{new BeldelinSdkMarket$27(a, 600, "s1", "srv"), "BaiduGame: unpaid (600, s1, srv, A1)"},
			{new BeldelinSdkMarket$28(a, 6.5f), "Game2324: unpaid (6.5, A1)"},
			{new BeldelinSdkMarket$29(a, 600, "desc", "gem"), "NearMe: unpaid (600, desc, gem, A1, nearme)"},
			{new BeldelinSdkMarket$30(a, "7", "shop", "600", "ch", true), "Keno: unpaid (7, 42, shop, A1, 600, samsung, ch, true)"},
			{new BeldelinSdkMarket$31("g1", kkk, a, "f", "u", "a1", "area", 6.5f),
				"kkkWan: unpaid (f, u, a1, area, sg, kkkwan, at, , A1_g1, 6.5)"},
			{new BeldelinSdkMarket$32(a, 5, "THB", "gem", 10),
				"Sogou: unpaid ({amount=5, app_data=A1, currency=THB, product_name=gem, rate=10}, useBillingPay=true)"},
			{new BeldelinSdkMarket$33(a, 600, "g", "s", "sn"), "Jinshan: unpaid (A1, 600, g, s, sn)"},
			{new BeldelinSdkMarket$34(a, "gem5"), "Appota: unpaid (A1___gem5)"},
		};
		for (Object[] row : rows) {
			Beldelin.GetOrderListener h = (Beldelin.GetOrderListener) row[0];
			String name = h.getClass().getName();
			h.onComplete(0, "", new BeldelinDataEntity(ORDER));
			// A handler may ask first; pressing the positive button lets the payment go on.
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing())
				((AlertDialog) d).getButton(BUTTON_POSITIVE).performClick();
			shadowOf(getMainLooper()).idle();
			assertEquals(name, "[-1 " + row[1] + "]", paid.toString());
			paid.clear();
			// An answer with a sign but no order_id must only toast, not pay.
			h.onComplete(0, "", new BeldelinDataEntity("{\"sign\":\"sg\"}"));
			assertEquals(name, row.length > 2 && row[2] != null ? row[2] : FAILED, ShadowToast.getTextOfLatestToast());
			// A platform error, code 1 with message boom, must toast and pay nothing; HuaWei puts
			// the message inside its own text.
			h.onComplete(1, "boom", null);
			assertEquals(name, row.length > 3 ? row[3] : "boom", ShadowToast.getTextOfLatestToast());
			// Idled first, so a payment posted by either failure path would show up here.
			shadowOf(getMainLooper()).idle();
			assertEquals(name, "[]", paid.toString());
		}
		// kkkWan kept both tokens from the order answer.
		assertEquals("at rt", kkk.getString("access_token", "") + " " + kkk.getString("refresh_token", ""));
	}
}
