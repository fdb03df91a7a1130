package com.prirotor.hunter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Process;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.prirotor.Host;
import com.prirotor.hunter.log.LogService;
import com.prirotor.hunter.update.Api;
import com.prirotor.hunter.update.MainActivity;

import gameserver.GameServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	/**
	 * Every upload body begins with this CRLF-ended header line, and the report's JSON follows
	 * right after it.
	 */
	private static final String HEAD = "VersionName:1/1/1.0.0END_FALG\r\n";

	private static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(app());
	}

	/** Whether the activity has started a service of that type (taking the recorded starts). */
	private static boolean started(Activity from, Class<?> type) {
		// Each recorded start is consumed, so a later call sees only starts made after this one;
		// this is how the device-report test proves that a second postUserMsg starts nothing.
		for (Intent i; (i = shadowOf(from).getNextStartedService()) != null;)
			if (i.getComponent().getClassName().equals(type.getName()))
				return true;
		return false;
	}

	@Test
	public void abnormalExitUploadsTheSessionLog() throws Exception {
		// Logged before the game starts, so it must be missing from the upload: the uploaded log
		// covers only the session.
		Log.i("ServicesTest", "before the session");
		GameServer server = Host.server();
		ActivityController<GameActivity> game = Host.game();
		assertTrue(started(game.get(), LogService.class));
		LogService service = Host.create(LogService.class);
		Log.i("ServicesTest", "in the session");
		// Tearing the game down without finishing it counts as an abnormal exit; the teardown also
		// stops the log service.
		game.pause().stop().destroy();
		assertEquals(LogService.class.getName(), shadowOf(game.get()).getNextStoppedService().getComponent().getClassName());
		service.onDestroy();
		// The upload ends with the process being killed, so waiting for the kill also waits for
		// the post.
		Host.until(() -> ShadowProcess.wasKilled(Process.myPid()));
		assertEquals(1, server.posts.size());
		String log = server.posts.get(0);
		assertTrue(log, log.startsWith(HEAD) && log.contains("in the session"));
		assertFalse(log.contains("before the session"));
	}

	@Test
	public void deviceReportUploadedOnce() throws Exception {
		// The phone, memory, network and GL values set up here are the ones the report below must
		// carry.
		shadowOf(app()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = app().getSystemService(TelephonyManager.class);
		shadowOf(phone).setDeviceId("356938035643809");
		shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_READY);
		shadowOf(phone).setSimOperator("46001");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.totalMem = 1 << 30;
		shadowOf(app().getSystemService(ActivityManager.class)).setMemoryInfo(memory);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The report's APN field takes the network's type name, which is set by reflection.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf(app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(wifi);
		// The GL strings are read from preferences, not from a live GL context.
		prefs().edit().putString(Api.GL_RENDERER, "R1").putString(Api.GL_VENDOR, "V1").putString(Api.GL_VERSION, "GL2").commit();
		GameServer server = Host.server();
		Host.game();
		// The launcher that Host.game() opened, reached through its static context.
		MainActivity main = (MainActivity) MainActivity.context;
		assertTrue(started(main, PostUserMsgService.class));
		Host.create(PostUserMsgService.class);
		// The flag turns true once the report is uploaded, and it is what stops later starts.
		Host.until(() -> prefs().getBoolean(Api.POSTUSERMSG_FLAG, false));
		String post = server.posts.get(0);
		assertTrue(post, post.startsWith(HEAD));
		// The JSON starts right after the header line.
		JSONObject report = new JSONObject(post.substring(HEAD.length()));
		DisplayMetrics dm = app().getResources().getDisplayMetrics();
		// The expected key names are written exactly as the report uses them, including "IMEI=".
		String[][] fields = { { "IMEI=", "af2d48f2495881aed1737bb21017f9b6" }, { "version", "1.0.0" },
				{ "WIDTH", "" + dm.widthPixels }, { "HEIGHT", "" + dm.heightPixels }, { "SDK_VERSION", "35" },
				{ "MEMORY", "" + (1 << 30) }, { "GL_RENDERER", "R1" }, { "GL_VENDOR", "V1" }, { "GL_VERSION", "GL2" },
				{ "ChannelId", "1" }, { "SimOperator", "ChinaUnicom" }, { "APN", "WIFI" } };
		for (String[] field : fields)
			assertEquals(field[0], field[1], report.getString(field[0]));
		// With the flag set, a second call starts no service.
		main.postUserMsg();
		assertFalse(started(main, PostUserMsgService.class));
	}

	@Test
	public void packageBroadcastsClearTheStoredVersion() throws Exception {
		String me = app().getPackageName();
		// action, package, currentversion kept, NEW_SP_VERSIONCODE kept
		Object[][] table = { { Intent.ACTION_PACKAGE_REPLACED, me, false, false },
				{ Intent.ACTION_PACKAGE_REMOVED, me, false, true },
				{ Intent.ACTION_PACKAGE_REPLACED, "com.other", true, true } };
		for (Object[] row : table) {
			// Both keys are set again before each row. Replacing this package clears both,
			// removing it clears only CURRENTVERSION, and another package's change clears neither.
			prefs().edit().putString(Api.CURRENTVERSION, "1.0.1").putInt("NEW_SP_VERSIONCODE", 2).commit();
			Intent intent = new Intent((String) row[0], Uri.parse("package:" + row[1]));
			// Android delivers it to the receivers the manifest names for it
			for (ResolveInfo r : app().getPackageManager().queryBroadcastReceivers(intent, 0))
				((BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(app(), intent);
			// The message names the row's action and package.
			assertEquals(row[0] + " " + row[1], row[2], prefs().contains(Api.CURRENTVERSION));
			assertEquals(row[0] + " " + row[1], row[3], prefs().contains("NEW_SP_VERSIONCODE"));
		}
	}

	@Test
	public void launcherPostsTheReferrersGuid() throws Exception {
		Host.server();
		MainActivity main = Host.launcher(true).get();
		// The referrer arrives URL-encoded, and only its guid goes to the tracker, with the sdk
		// version.
		String referrer = URLEncoder.encode("utm_source=play&guid=g42", "UTF-8");
		main.sendBroadcast(new Intent(Api.VENDING_INSTALL).putExtra("referrer", referrer));
		// The tracker's 200 answer, logged by the app, marks the end of the post.
		Host.until(() -> Host.logged("Status code: 200"));
		assertEquals("[POST /track/]", Host.tracker.requests.toString());
		assertEquals("[guid=g42&sdkVersion=1.0]", Host.tracker.posts.toString());
		// A referrer without a guid logs "Referrer is null." and posts nothing more, so the count
		// stays 1.
		main.sendBroadcast(new Intent(Api.VENDING_INSTALL).putExtra("referrer", "utm_source=play"));
		Host.until(() -> Host.logged("Referrer is null."));
		assertEquals(1, Host.tracker.posts.size());
	}

	@Test
	public void logServiceFlags() throws Exception {
		GameServer server = Host.server();
		// started by the game: no upload on create; a normal exit kills without an upload
		ActivityController<GameActivity> game = Host.game();
		// create_flag shows the service was created while the game runs.
		LogService service = Host.create(LogService.class);
		assertTrue(LogService.create_flag);
		// The game's own exit path finishes the activity, unlike the abnormal test's bare
		// teardown.
		GameActivity.sendExitActionToGame();
		Host.until(() -> game.get().isFinishing());
		game.pause().stop().destroy();
		service.onDestroy();
		// A normal exit still kills the process, but nothing is posted.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertTrue(server.posts.isEmpty());
		// started on its own: uploads on create, stops itself, then is killed with no second upload
		ShadowProcess.clearKilledProcesses();
		// Setting destroy_flag before create marks a start on its own: onCreate uploads, stops the
		// service and clears the flag.
		LogService.destroy_flag = true;
		service = Host.create(LogService.class);
		Host.until(() -> !LogService.destroy_flag);
		assertEquals(1, server.posts.size());
		assertTrue(server.posts.get(0).startsWith(HEAD));
		// The stop is recorded on the application, and the process lives until onDestroy.
		assertEquals(LogService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));
		service.onDestroy();
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// postLog runs once per instance
		service.postLog(true);
		// Gives any second upload time to arrive before the count is checked.
		Thread.sleep(500);
		assertEquals(1, server.posts.size());
		LogService.destroy_flag = true;
	}
}
