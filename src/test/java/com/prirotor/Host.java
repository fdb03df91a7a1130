package com.prirotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.prirotor.hunter.GameActivity;
import com.prirotor.hunter.update.MainActivity;

import gameserver.GameServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/**
 * The host's part that Robolectric leaves out: the game's server stand-in, the main looper run
 * while the app's threads work, started services created, started activities launched, and a
 * surface handed to the game.
 */
public class Host {
	public static final int PORT = 18626;
	private static GameServer server;
	/** The ad tracker's stand-in, on the HTTPS port that stubs/hosts points its name at. */
	public static GameServer tracker;

	/** The server stand-in, serving a new empty folder, with no requests kept, and the tracker's. */
	public static synchronized GameServer server() throws Exception {
		File root = Files.createTempDirectory("www").toFile();
		if (server == null) {
			server = new GameServer(root, PORT);
			server.start();
			tracker = GameServer.https(root, 443, System.getProperty("javax.net.ssl.trustStore"),
					System.getProperty("javax.net.ssl.trustStorePassword"));
			tracker.start();
		}
		server.serve(root);
		server.requests.clear();
		server.posts.clear();
		tracker.requests.clear();
		tracker.posts.clear();
		return server;
	}

	/** Writes a file under the served folder. */
	public static File serve(String path, byte[] content) throws Exception {
		File file = new File(server.root(), path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), content);
		return file;
	}

	/** Runs the main looper until the condition holds, for at most 20 s. */
	public static void until(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** True once the android log holds text. */
	public static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg != null && item.msg.contains(text))
				return true;
		}
		return false;
	}

	/** Gives the phone's own store room enough for an update. */
	public static void roomEnough() {
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
	}

	public static ActivityController<MainActivity> launcher(boolean bypassLogos) {
		Intent intent = new Intent(Intent.ACTION_MAIN).putExtra(MainActivity.INTENT_FLAG_BYPASS_LOGOS, bypassLogos);
		return Robolectric.buildActivity(MainActivity.class, intent).setup();
	}

	/** True when the next activity that from started is of that type. */
	public static boolean startedNext(Activity from, Class<?> type) {
		Intent next = shadowOf(from).peekNextStartedActivity();
		return next != null && next.getComponent() != null
				&& next.getComponent().getClassName().equals(type.getName());
	}

	/** Launches the activity that the given one started last, as Android would. */
	public static <T extends Activity> ActivityController<T> launchStarted(Activity from, Class<T> type) {
		Intent started = shadowOf(from).getNextStartedActivity();
		while (started != null && !type.getName().equals(started.getComponent().getClassName()))
			started = shadowOf(from).getNextStartedActivity();
		return Robolectric.buildActivity(type, started).setup();
	}

	/** The game screen, started as the program starts it: through the launcher. */
	public static ActivityController<GameActivity> game() throws Exception {
		server();
		serve("update/1/1/1.0.0/NewVersion.conf", "version=1.0.0;versionCode=1".getBytes());
		roomEnough();
		final MainActivity main = launcher(true).get();
		until(() -> startedNext(main, GameActivity.class));
		return launchStarted(main, GameActivity.class);
	}

	/** Creates the service as Android would on startService. */
	public static <T extends Service> T create(Class<T> type) {
		return Robolectric.buildService(type).create().get();
	}

	/** Hands the surface's callbacks a holder whose canvas draws into a bitmap. */
	public static void giveSurface(SurfaceView view, final int width, final int height) {
		final Canvas canvas = new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		SurfaceHolder holder = new SurfaceHolder() {
			public void addCallback(Callback callback) {}
			public void removeCallback(Callback callback) {}
			public boolean isCreating() { return false; }
			public void setType(int type) {}
			public void setFixedSize(int w, int h) {}
			public void setSizeFromLayout() {}
			public void setFormat(int format) {}
			public void setKeepScreenOn(boolean screenOn) {}
			public Canvas lockCanvas() { return canvas; }
			public Canvas lockCanvas(Rect dirty) { return canvas; }
			public void unlockCanvasAndPost(Canvas c) {}
			public Rect getSurfaceFrame() { return new Rect(0, 0, width, height); }
			public Surface getSurface() { return null; }
		};
		for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, width, height);
		}
	}
}
