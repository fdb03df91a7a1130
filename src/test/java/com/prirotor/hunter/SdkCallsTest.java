package com.prirotor.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.beldelin.platform.android.Beldelin;
import com.prirotor.Host;
import com.prirotor.hunter.update.Configs;
import com.prirotor.lib.Natives;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdkCallsTest {
	private static final String APP = "th.in.siamgame.ggplay.sklrth";
	private GameActivity game;

	@Before
	public void start() throws Exception {
		OthersLogin.hideProgressDialog();
		Configs.setKl_pay_type(7);
		game = Host.game().get();
	}

	@After
	public void restore() {
		OthersLogin.hideProgressDialog();
		Configs.setKl_pay_type(7);
	}

	/** The engine's call, as the engine makes it, run on the main looper. */
	private static void call(int id, String info) {
		// The third argument stays empty; idling the main looper runs the work that the call
		// posted before any assertion looks.
		Natives.showLoadingView(id, info, "");
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts exact matches only, unlike Host.logged, which matches substrings.
	 */
	private static int count(String msg) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (msg.equals(item.msg))
				n++;
		return n;
	}

	/** The last JSON the engine was given. */
	private static JSONObject engineJson() throws Exception {
		// Keeps the last matching line; substring(20) drops the 20-character prefix
		// "NativeUpdateSDKInfo ". With no such line json stays null, and a test relying on it
		// fails here.
		String json = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.msg != null && item.msg.startsWith("NativeUpdateSDKInfo "))
				json = item.msg.substring(20);
		return new JSONObject(json);
	}

	private static String toast() {
		// null when no toast has been shown; otherwise the toast's view is taken to be a TextView.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
	}

	private static void assertSignedIn(int cmd) throws Exception {
		JSONObject json = engineJson();
		// Success means the engine got the SDK's current user id and session, sdkid 1 and the
		// engine's own command back, with no toast.
		assertEquals(Beldelin.BELDELIN_USER_ENTITY.getUserId(), json.getString("uid"));
		assertEquals(Beldelin.BELDELIN_USER_ENTITY.getKLSSO(), json.getString("sid"));
		assertEquals(1, json.getInt("sdkid"));
		assertEquals(cmd, json.getInt("cmd"));
		assertNull("no toast on success", toast());
	}

	@Test
	public void registrationGivesEngineTheSessionAndAdInitTheReferrer() throws Exception {
		// The install referrer arrives before registration, and the ad init expected below carries
		// it.
		game.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.putExtra("referrer", "utm_source=shop").setPackage(APP));
		shadowOf(Looper.getMainLooper()).idle();
		// Command 301 registers with info "name|password".
		call(301, "reg1|secret");
		Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		// The progress dialog was made for the call and is closed again once it ends.
		assertFalse(progress.isShowing());
		assertSignedIn(301);
		assertTrue(Host.logged("initAd " + APP + " referrer utm_source=shop"));
		assertTrue(Host.logged("event 7359"));
		assertTrue(Host.logged("reportEvent Register"));
	}

	@Test
	public void loginGivesEngineTheSessionAndAdInitOnlyForANewUser() throws Exception {
		// log1 exists before the logins, so both 302 calls sign in an existing account; across
		// both, the exact "initAd" line appears once.
		Beldelin.regist(game, "log1", "pw", (r, m, e) -> {});
		call(302, "log1|pw");
		assertSignedIn(302);
		call(302, "log1|pw");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, count("initAd " + APP));

		// Clearing the log makes engineJson see only the sign-in that comes from the 609 dialog.
		ShadowLog.clear();
		// 609 opens a dialog whose first two children are the name and password fields; its
		// positive button signs in and reports as command 302.
		call(609, "");
		AlertDialog view = (AlertDialog) ShadowDialog.getLatestDialog();
		ViewGroup fields = (ViewGroup) shadowOf(view).getView();
		((EditText) fields.getChildAt(0)).setText("log1");
		((EditText) fields.getChildAt(1)).setText("pw");
		view.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertSignedIn(302);

		// 304 hands its info on as the server id.
		call(304, "s7");
		assertTrue(Host.logged("initServer s7"));
	}

	@Test
	public void accountFailuresToastThePlatformsMessage() throws Exception {
		Beldelin.regist(game, "fail1", "pw", (r, m, e) -> {});
		// Each row is command, info and expected toast; the info doubles as the assertion message.
		String[][] cases = {
				{ "301", "fail1|other", "The user name fail1 is taken" },
				{ "301", "|pw", "Enter a user name and a password" },
				{ "301", "fail2|", "Enter a user name and a password" },
				{ "302", "fail1|bad", "Wrong password" },
				{ "609", "", "Wrong password" }, };
		for (String[] c : cases) {
			ShadowLog.clear();
			call(Integer.parseInt(c[0]), c[1]);
			// For 609 only the name is typed, leaving the password empty, which gives the same
			// toast as a wrong password.
			if (c[0].equals("609")) {
				AlertDialog view = (AlertDialog) ShadowDialog.getLatestDialog();
				((EditText) ((ViewGroup) shadowOf(view).getView()).getChildAt(0)).setText("fail1");
				view.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(c[1], c[2], toast());
			assertFalse(c[1], ShadowDialog.getLatestDialog().isShowing());
			// No failing case may reach the engine.
			assertFalse(c[1], Host.logged("NativeUpdateSDKInfo"));
		}
	}

	@Test
	public void payOpensThePurchaseAndReportsToGoCpa() throws Exception {
		// Pay info is "product;name;price", and the price is reported together with the purchase.
		call(3, "gold100;Gold;4.99");
		assertTrue(Host.logged("purchase gold100"));
		assertTrue(Host.logged("reportEvent Purchase 4.99 USD"));
		Dialog purchase = ShadowDialog.getLatestDialog();
		assertTrue(purchase.isShowing());
		// Dismissing the purchase view has to log its close.
		purchase.dismiss();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Host.logged("Beldelin Pay View Close"));
	}

	@Test
	public void payTypesAndShortInput() throws Exception {
		Object[][] cases = { // pay type, info, product bought (none reports to GoCPA)
				{ 8, "a;gem8;1.5", "gem8" },
				{ 7, "gem7;Gem", null },
				{ 7, "gemX;Gem;lots", "gemX" },
				{ 9, "a;b;2", null }, };
		for (Object[] c : cases) {
			ShadowLog.clear();
			// The pay type decides which field is the product: the first under 7 and the second
			// under 8, while 9 buys nothing; with type 7 a two-field info buys nothing and a
			// non-numeric price still buys. Calling payView directly never reports to GoCPA.
			Configs.setKl_pay_type((Integer) c[0]);
			OthersLogin.payView(game, (String) c[1]);
			assertEquals(c[1] + "", c[2] != null, Host.logged("purchase "));
			if (c[2] != null)
				assertTrue(Host.logged("purchase " + c[2]));
			assertFalse(Host.logged("reportEvent"));
		}
	}

	@Test
	public void eventsReachTheTrackersFacebookAndThePage() throws Exception {
		// 703 to 706 pass their info on unchanged; command 6 opens a VIEW intent on the URL.
		call(703, "42");
		assertTrue(Host.logged("event 42"));
		call(704, "Level10");
		assertTrue(Host.logged("reportEvent Level10"));
		call(705, "n;c;d;http://l;http://p");
		assertTrue(Host.logged("facebookPublishFeed n;c;d;http://l;http://p"));
		call(706, "come");
		assertTrue(Host.logged("facebookSendRequest come"));
		call(6, "http://127.0.0.1:18626/page");
		Intent page = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://127.0.0.1:18626/page", page.getDataString());
	}

	@Test
	public void facebookFeedNeedsFiveFields() throws Exception {
		// Fewer than five fields publish nothing, and fields past the fifth are dropped.
		String[][] cases = { { "a;b;c;d", null }, { "a;b;c;d;e;f", "a;b;c;d;e" } };
		for (String[] c : cases) {
			ShadowLog.clear();
			OthersLogin.fbfeed(game, c[0]);
			assertEquals(c[0], c[1] != null, Host.logged("facebookPublishFeed "));
			if (c[1] != null)
				assertTrue(Host.logged("facebookPublishFeed " + c[1]));
		}
	}

	@Test
	public void sdkInfoIsJsonWithTheSession() throws Exception {
		Beldelin.regist(game, "info1", "pw", (r, m, e) -> {});
		call(302, "info1|pw");
		// getSdkInfo repeats the session fields and adds the game's settings; its size fields must
		// equal entries 0 and 1 of PhoneInfo.getDisplayMetrics.
		JSONObject info = new JSONObject(OthersLogin.getSdkInfo(game));
		assertEquals(Beldelin.BELDELIN_USER_ENTITY.getUserId(), info.getString("uid"));
		assertEquals(Beldelin.BELDELIN_USER_ENTITY.getKLSSO(), info.getString("sid"));
		assertEquals(1, info.getInt("sdkid"));
		assertEquals(1, info.getInt("gameid"));
		assertEquals("1", info.getString("channelid"));
		assertEquals(7, info.getInt("pay_type"));
		assertEquals(1, info.getInt("kunlun_cmd"));
		assertEquals("1.0.0", info.getString("appVersionName"));
		int[] dm = PhoneInfo.getDisplayMetrics(game);
		assertEquals(dm[0], info.getInt("with"));
		assertEquals(dm[1], info.getInt("heigh"));
	}
}
