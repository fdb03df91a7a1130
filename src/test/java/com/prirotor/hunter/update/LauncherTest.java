package com.prirotor.hunter.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.prirotor.Host;
import com.prirotor.hunter.GameActivity;
import com.prirotor.hunter.OthersLogin;
import com.prirotor.hunter.PostUserMsgService;
import com.prirotor.hunter.update.pojo.SoftwareInfo;
import com.prirotor.hunter.update.util.PreferenceUtil;

import gameserver.GameServer;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import th.in.siamgame.ggplay.sklrth.R;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	/**
	 * The version list the launcher fetches while the installed version is 1.0.0.
	 */
	private static final String CONF = "update/1/1/1.0.0/NewVersion.conf";
	private static final String BASE = "http://127.0.0.1:" + Host.PORT + "/";

	private static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Waits for the next dialog other than the one shown before, and says it holds text. */
	private static AlertDialog dialogSaying(final AlertDialog before, final String text) throws Exception {
		// Passing the dialog already on screen as before makes this wait for the next one; null
		// waits for any dialog that shows.
		Host.until(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only the message is compared, not the title or the buttons.
		assertEquals(text, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	private static void click(AlertDialog dialog, int which) throws Exception {
		dialog.getButton(which).performClick();
		// until(() -> true) idles the looper once, so the click's work runs before the test goes
		// on.
		Host.until(() -> true);
	}

	private static boolean requested(GameServer server, String line) {
		// Exact match, so a request sent with a range header must be given with its "bytes=" part.
		return server.requests.contains(line);
	}

	/**
	 * A zip holding one entry with the given text.
	 */
	private static byte[] zip(String name, String content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry(name));
		zip.write(content.getBytes("UTF-8"));
		zip.close();
		return bytes.toByteArray();
	}

	@Test
	public void startReadsSettingsChoosesStoreShowsLogosAndWaitsForRoom() throws Exception {
		GameServer server = Host.server();
		Host.serve(CONF, "version=1.0.0;versionCode=1".getBytes());
		final MainActivity main = Host.launcher(false).get();
		// With no copy on the card these are the packaged settings.
		assertEquals("1", Configs.getChannelid());
		assertEquals(1, Configs.getSdkid());
		assertEquals(BASE + "log", Configs.getLogURL());
		assertEquals(BASE + "notice.json", Configs.getNoticeUrl());
		assertEquals(7, Configs.getKl_pay_type());
		// a copy on the card wins; a value that the parser hands over in pieces (an escaped '&') stays whole
		File copy = new File("/sdcard/" + main.getApplicationInfo().dataDir + "/assets/MoreConfigs.xml");
		copy.getParentFile().mkdirs();
		// The XML escapes the '&', and the value read back must contain it unescaped in one piece.
		Files.write(copy.toPath(), "<config><noticeUrl>http://h/n?a=1&amp;b=2</noticeUrl></config>".getBytes());
		main.getPlatformInfo();
		assertEquals("http://h/n?a=1&b=2", Configs.getNoticeUrl());
		copy.delete();
		// Reading again after deleting the copy brings back the packaged settings for the rest of
		// the test.
		main.getPlatformInfo();
		// no external storage under Robolectric: the phone's own store
		assertEquals(1, Api.getSaveFlag(main));
		// StatFs reports no room: the dialog comes before the check
		AlertDialog room = dialogSaying(null, main.getString(R.string.str_room_not_enough));
		// The pause shows that CONF is not fetched while the room dialog is open.
		Thread.sleep(300);
		assertFalse(requested(server, "GET /" + CONF));
		final ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.ViewFlipper);
		// Child 1 is the logo and child 2 the loading screen; loanding_finish_flag must also be
		// set.
		Host.until(() -> flipper.getDisplayedChild() == 1);
		assertEquals(R.drawable.kimilogo,
				shadowOf(((ImageView) main.findViewById(R.id.imageView1)).getDrawable()).getCreatedFromResId());
		Host.until(() -> flipper.getDisplayedChild() == 2 && MainActivity.loanding_finish_flag);
		// Only after the room dialog's positive button is CONF fetched, followed by phone info and
		// the game start.
		click(room, AlertDialog.BUTTON_POSITIVE);
		Host.until(() -> requested(server, "GET /" + CONF));
		Host.until(() -> MainActivity.getPhoneInfo_flag);
		assertTrue(Configs.cpuNumCores > 0);
		Host.until(() -> Host.startedNext(main, GameActivity.class));
	}

	@Test
	public void failedCheckOffersRetryAndEnteringTheGame() throws Exception {
		// No CONF is served here, so the check fails: the positive button fetches it a second
		// time, and on the second failure the neutral button enters the game.
		GameServer server = Host.server();
		Host.roomEnough();
		final MainActivity main = Host.launcher(true).get();
		AlertDialog failed = dialogSaying(null, main.getString(R.string.str_client_not_lastest));
		assertEquals(1, server.requests.stream().filter(r -> r.equals("GET /" + CONF)).count());
		click(failed, AlertDialog.BUTTON_POSITIVE);
		Host.until(() -> server.requests.stream().filter(r -> r.equals("GET /" + CONF)).count() == 2);
		AlertDialog again = dialogSaying(failed, main.getString(R.string.str_client_not_lastest));
		click(again, AlertDialog.BUTTON_NEUTRAL);
		Host.until(() -> Host.startedNext(main, GameActivity.class));
	}

	@Test
	public void patchesDownloadResumeUnpackAndBecomeTheVersion() throws Exception {
		GameServer server = Host.server();
		Host.roomEnough();
		// The library patch unpacks under the data dir and the asset patch under its /sdcard copy.
		byte[] libs = zip("mylibs/libpatch.so", "lib");
		byte[] res = zip("assets/patch.txt", "res");
		Host.serve("p1.zip", libs);
		Host.serve("p2.zip", res);
		// The list reads version, versionCode, then one "url#size" entry per patch, all separated
		// by ';'.
		Host.serve(CONF, ("version=1.0.1;versionCode=1;" + BASE + "p1.zip#" + libs.length + ";" + BASE
				+ "p2.zip#" + res.length).getBytes());
		// half of p2 is already here, from an earlier run
		File updateDir = new File(app().getApplicationInfo().dataDir + "/update/");
		updateDir.mkdirs();
		// With 10 bytes on disk and offset 10 stored under the URL's key, p2 resumes from byte 10,
		// while p1 starts at 0; each range ends at length - 1.
		Files.write(new File(updateDir, "p2.zip").toPath(), java.util.Arrays.copyOf(res, 10));
		// a version is installed, so the launcher keeps the update dir
		PreferenceUtil.getDefaultEditor(app()).putLong(BASE + "p2.zip", 10).putInt(Api.SAVE_FLAG, 1)
				.putString(Api.CURRENTVERSION, "1.0.0").commit();
		final MainActivity main = Host.launcher(true).get();
		Host.until(() -> Host.startedNext(main, GameActivity.class));
		assertTrue(requested(server, "GET /p1.zip bytes=0-" + (libs.length - 1)));
		assertTrue(requested(server, "GET /p2.zip bytes=10-" + (res.length - 1)));
		assertArrayEquals(res, Files.readAllBytes(new File(updateDir, "p2.zip").toPath()));
		String dataDir = main.getApplicationInfo().dataDir;
		assertEquals("lib", new String(Files.readAllBytes(new File(dataDir + "/mylibs/libpatch.so").toPath())));
		File sdcard = new File("/sdcard/" + dataDir);
		assertEquals("res", new String(Files.readAllBytes(new File(sdcard, "assets/patch.txt").toPath())));
		// Removes the unpacked /sdcard copy after it has been checked.
		FileUtil.delFolder(sdcard.getPath());
		// Once every patch is unpacked, the list's version becomes the installed one.
		assertEquals("1.0.1", PreferenceUtil.getDefaultSharedPreferences(main).getString(Api.CURRENTVERSION, ""));
	}

	@Test
	public void missingPatchOffersRetryAndNoEndsTheLauncher() throws Exception {
		GameServer server = Host.server();
		Host.roomEnough();
		// gone.zip is never served, so the download fails; the positive button retries it and the
		// neutral button finishes the launcher.
		Host.serve(CONF, ("version=1.0.1;versionCode=1;" + BASE + "gone.zip#100").getBytes());
		MainActivity main = Host.launcher(true).get();
		AlertDialog error = dialogSaying(null, main.getString(R.string.down_error_message));
		click(error, AlertDialog.BUTTON_POSITIVE);
		Host.until(() -> server.requests.stream().filter(r -> r.startsWith("GET /gone.zip")).count() == 2);
		AlertDialog again = dialogSaying(error, main.getString(R.string.down_error_message));
		click(again, AlertDialog.BUTTON_NEUTRAL);
		Host.until(main::isFinishing);
	}

	@Test
	public void newApkIsDownloadedAndHandedToTheInstallerOrDeclined() throws Exception {
		Host.server();
		Host.roomEnough();
		byte[] apk = "the new package".getBytes();
		Host.serve("new.apk", apk);
		// A versionCode above the other lists' 1 makes this an APK update, answered by the first
		// prompt.
		Host.serve(CONF, ("version=1.0.1;versionCode=2;" + BASE + "new.apk#" + apk.length).getBytes());
		final MainActivity main = Host.launcher(true).get();
		// Accepting downloads the APK and starts an intent with the package-archive type on the
		// file, and the launcher stays open.
		click(dialogSaying(null, "发现新版本，是否立即更新？"), AlertDialog.BUTTON_POSITIVE);
		Host.until(() -> {
			Intent next = shadowOf(main).peekNextStartedActivity();
			return next != null && "application/vnd.android.package-archive".equals(next.getType());
		});
		File file = new File(shadowOf(main).getNextStartedActivity().getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		assertFalse(main.isFinishing());

		// Keeping the first launcher's dialog makes the wait below pick up the second launcher's
		// own prompt; declining it finishes that launcher.
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		final MainActivity declined = Host.launcher(true).get();
		click(dialogSaying(shown, "发现新版本，是否立即更新？"),
				AlertDialog.BUTTON_NEUTRAL);
		Host.until(declined::isFinishing);
	}

	@Test
	public void enteringTheGameInitsTheSdkShowsTheUpdatePromptReportsOnceAndStartsTheGame() throws Exception {
		GameServer server = Host.server();
		Host.roomEnough();
		Host.serve(CONF, "version=1.0.0;versionCode=1".getBytes());
		// The notice's window spans one hour before and after now, at minute precision.
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		Host.serve("notice.json", ("{\"1.0.0\":{\"newversion\":\"1.0.2\",\"forceUpdate\":\"0\","
				+ "\"newversionDesc\":\"A new version\",\"remindUpdate\":\"1\",\"channelNum\":\"1\","
				+ "\"downloadUrl\":\"" + BASE + "new.apk\",\"notices\":[{\"date-from\":\""
				+ df.format(new Date(now - 3600000)) + "\",\"date-end\":\"" + df.format(new Date(now + 3600000))
				+ "\",\"notice\":\"Welcome back\"}]}}").getBytes());
		// With the flag false, entering the game must start the device report once.
		PreferenceUtil.getDefaultEditor(app()).putBoolean(Api.POSTUSERMSG_FLAG, false).commit();
		final MainActivity main = Host.launcher(true).get();
		AlertDialog prompt = dialogSaying(null, "A new version");
		assertEquals("Welcome back", OthersLogin.SKLR_NOTICE);
		assertTrue(Host.logged("init th product 671"));
		Host.until(() -> Host.startedNext(main, GameActivity.class));
		// Consumes the game start, so the next started activity is the prompt's page.
		shadowOf(main).getNextStartedActivity();
		// no stock browser here: the prompt's page opens in whichever browser there is
		click(prompt, AlertDialog.BUTTON_POSITIVE);
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(BASE + "new.apk", page.getDataString());
		// No component means an implicit intent that any browser can take.
		assertNull(page.getComponent());
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(PostUserMsgService.class.getName(), service.getComponent().getClassName());
		Host.create(PostUserMsgService.class);
		Host.until(() -> server.posts.size() == 1);
		assertTrue(server.posts.get(0).startsWith("VersionName:1/1/1.0.0END_FALG\r\n{"));
		Host.until(() -> PreferenceUtil.getDefaultSharedPreferences(main).getBoolean(Api.POSTUSERMSG_FLAG, false));

		// The flag is now true, so a second launcher starts no service.
		final MainActivity second = Host.launcher(true).get();
		Host.until(() -> Host.startedNext(second, GameActivity.class));
		assertNull(shadowOf(second).getNextStartedService());
	}

	@Test
	public void doUpdateTellsLatestPatchOrApkApart() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Save flag 1 selects the phone's own store for the update dir.
		PreferenceUtil.getDefaultEditor(app).putInt(Api.SAVE_FLAG, 1).commit();
		String[][] cases = { // installed version, the server's answer, what the launcher is told
				{ "1.0.0", "version=1.0.0;versionCode=1", "已经是最新版本" },
				{ "1.0.0", "version=1.0.1;versionCode=1;" + BASE + "none.zip#1", "开始下载更新" },
				{ "1.0.10", "version=1.1.0;versionCode=1;" + BASE + "none.zip#1", "开始下载更新" },
				{ "1.0.0", "version=1.0.1;versionCode=2", "取消下载APK" } };
		for (String[] c : cases) {
			PreferenceUtil.getDefaultEditor(app).putString(Api.CURRENTVERSION, c[0]).commit();
			// Clearing the broadcasts makes sent.get(0) this case's answer, whose SoftwareInfo
			// text is compared.
			shadowOf(app).clearBroadcastIntents();
			new VersionCheck(app).doUpdate(c[1]);
			List<Intent> sent = shadowOf(app).getBroadcastIntents();
			SoftwareInfo info = (SoftwareInfo) sent.get(0).getSerializableExtra("software");
			assertEquals(c[1], c[2], info.getInfo());
		}
	}

	@Test
	public void checkAsksForTheNewerOfTheStoredAndThePackagesVersion() throws Exception {
		Host.server();
		Host.serve(CONF, "version=1.0.0;versionCode=1".getBytes());
		Host.serve("update/1/1/1.0.0-b/NewVersion.conf", "version=1.0.0-b;versionCode=1".getBytes());
		String[][] cases = { // stored version (the package's is 1.0.0), the list asked for
				{ "0.9.10", "version=1.0.0;versionCode=1" }, { "1.0.0-b", "version=1.0.0-b;versionCode=1" } };
		for (String[] c : cases) {
			// The newer of the stored and the package's version decides which list is fetched:
			// 1.0.0 over 0.9.10, and 1.0.0-b over 1.0.0. getVersionInfo returns that list's body.
			PreferenceUtil.getDefaultEditor(app()).putString(Api.CURRENTVERSION, c[0]).commit();
			assertEquals(c[0], c[1], new VersionCheck(app()).getVersionInfo());
		}
	}

	@Test
	public void aDroppedDownloadKeepsTheOffsetOfWhatIsOnDisk() throws Exception {
		// Port 0 takes a free port; this raw server answers one connection only.
		final ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		new Thread(() -> { // answers 20 bytes, and the connection drops after 10
			try (Socket s = socket.accept()) {
				s.getInputStream().read(new byte[4096]);
				// The chunk size is hex, so 14 announces 20 bytes, yet only 10 are sent before
				// try-with-resources closes the socket.
				s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n14\r\n0123456789".getBytes());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}).start();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceUtil.getDefaultEditor(activity).putInt(Api.SAVE_FLAG, 1).commit();
		String url = "http://127.0.0.1:" + socket.getLocalPort() + "/cut";
		SoftwareInfo info = new SoftwareInfo();
		info.setDownloadUrl(url);
		info.setName("cut");
		info.setSize(20);
		final DownloadDataTask task = new DownloadDataTask(activity, activity);
		task.execute(new ArrayList<SoftwareInfo>(java.util.Arrays.asList(info)));
		Host.until(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		socket.close();
		// A dropped download yields -1; the 10 bytes written stay on disk, and their count is
		// stored as the offset under the URL's key.
		assertEquals(-1, (int) task.get());
		assertEquals(10, new File(Api.getUpdateDir(activity), "cut").length());
		assertEquals(10, PreferenceUtil.getDefaultSharedPreferences(activity).getLong(url, 0));
	}

	@Test
	public void downloadResumesOnlyFromAMatchingPartAndSkipsWholeFiles() throws Exception {
		GameServer server = Host.server();
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceUtil.getDefaultEditor(activity).putInt(Api.SAVE_FLAG, 1).commit();
		File dir = new File(Api.getUpdateDir(activity));
		dir.mkdirs();
		byte[] body = "0123456789abcdefghij".getBytes();
		String[] names = { "whole", "part", "stale" };
		// whole: done before; part: 5 bytes that match the offset; stale: 8 bytes but offset 5
		int[] onDisk = { 20, 5, 8 };
		ArrayList<SoftwareInfo> list = new ArrayList<SoftwareInfo>();
		for (int i = 0; i < names.length; i++) {
			Host.serve(names[i], body);
			Files.write(new File(dir, names[i]).toPath(), java.util.Arrays.copyOf(body, onDisk[i]));
			// Stored offsets: 20 for whole, 5 for part and stale.
			PreferenceUtil.getDefaultEditor(activity).putLong(BASE + names[i], i == 0 ? 20 : 5).commit();
			SoftwareInfo info = new SoftwareInfo();
			info.setDownloadUrl(BASE + names[i]);
			info.setName(names[i]);
			info.setSize(body.length);
			list.add(info);
		}
		final DownloadDataTask task = new DownloadDataTask(activity, activity);
		task.execute(list);
		Host.until(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED);
		// 1 means every file is complete. whole is not requested at all, part resumes at its
		// matching offset 5, and stale, whose 8 bytes disagree with offset 5, starts again from 0.
		assertEquals(1, (int) task.get());
		assertEquals(java.util.Arrays.asList("GET /part bytes=5-19", "GET /stale bytes=0-19"),
				server.requests.stream().filter(r -> !r.startsWith("GET /update")).collect(java.util.stream.Collectors.toList()));
		for (String name : names)
			assertArrayEquals(name, body, Files.readAllBytes(new File(dir, name).toPath()));
	}

	/**
	 * Builds a notice list for version 1.0.0 from triples of start, end and text; the argument
	 * count must be a multiple of 3.
	 */
	private static String notices(String... fromEndText) {
		StringBuilder sb = new StringBuilder("{\"1.0.0\":{\"newversion\":\"1.0.0\",\"forceUpdate\":\"0\","
				+ "\"newversionDesc\":\"\",\"remindUpdate\":\"0\",\"channelNum\":\"1\",\"downloadUrl\":\"\",\"notices\":[");
		for (int i = 0; i < fromEndText.length; i += 3)
			sb.append(i > 0 ? "," : "").append("{\"date-from\":\"").append(fromEndText[i]).append("\",\"date-end\":\"")
					.append(fromEndText[i + 1]).append("\",\"notice\":\"").append(fromEndText[i + 2]).append("\"}");
		return sb.append("]}}").toString();
	}

	@Test
	public void noticeIsTheFirstWhoseWindowHoldsNow() throws Exception {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		long now = System.currentTimeMillis();
		String past = df.format(new Date(now - 7200000));
		String before = df.format(new Date(now - 120000));
		String after = df.format(new Date(now + 120000));
		String later = df.format(new Date(now + 7200000));
		// The first notice whose window holds now wins, even though a later one also holds.
		assertEquals("now", OthersLogin.parseSKNotice(app(), notices(past, before, "ended", after, later, "not yet",
				before, after, "now", past, later, "also now")));
		// With no window holding now, the notice is "".
		assertEquals("", OthersLogin.parseSKNotice(app(), notices(past, before, "ended", after, later, "not yet")));
		try {
			// A list with no entry for the installed version makes parsing throw JSONException.
			OthersLogin.parseSKNotice(app(), notices(before, after, "now").replace("1.0.0", "9.9.9"));
			fail("a notice for another version");
		} catch (JSONException expected) {
		}
	}
}
