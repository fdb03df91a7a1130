/*
 * Drives GameActivity under Robolectric and checks, through lines logged with the "Engine" tag,
 * what the native bridge is told: start-up info, frames, keys, touches, pause and resume, loading
 * overlays, the text box, web pages, quit, the back-key dialog and an edit field's input
 * connection. Tests build the game with start, which can also give it an 800x480 surface so the
 * loop runs. Assertions read ShadowLog, which keeps every line logged so far, so tests that count
 * lines clear it first. Layout children are addressed by index: 0 is the surface, 1 the full
 * overlay and 2 the normal overlay.
 */
package com.prirotor.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import com.prirotor.Host;
import com.prirotor.hunter.GameActivity;
import com.prirotor.hunter.OthersLogin;
import com.prirotor.hunter.update.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import th.in.siamgame.ggplay.sklrth.R;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	/** The game as the launcher starts it; with a surface, the loop runs past its first frame. */
	private static ActivityController<GameActivity> start(boolean surface) throws Exception {
		ActivityController<GameActivity> c = Host.game();
		if (surface) {
			// Child 0 of rl is the game's SurfaceView; the 800x480 size is what the next line
			// waits to see reported.
			Host.giveSurface((SurfaceView) c.get().rl.getChildAt(0), 800, 480);
			Host.until(() -> Host.logged("NativeInit 800x480"));
			Thread.sleep(200);
			Host.until(() -> true); // the start overlay's posts
		}
		return c;
	}

	private static void end(GameActivity game) throws Exception {
		// Waiting for NativeQuit after finish means the engine thread has stopped before the test
		// returns.
		game.finish();
		Host.until(() -> Host.logged("NativeQuit"));
	}

	/** Engine lines that are text or start with text and a space. */
	private static int count(String text) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if ("Engine".equals(item.tag) && (item.msg.equals(text) || item.msg.startsWith(text + " ")))
				n++;
		return n;
	}

	/** The rest of the first engine line that starts with prefix. */
	private static String value(String prefix) {
		// Only the first match counts; for a line "NativeQuit after 12 x" and prefix "NativeQuit
		// after " it returns "12 x".
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if ("Engine".equals(item.tag) && item.msg.startsWith(prefix))
				return item.msg.substring(prefix.length());
		// Throwing instead of returning null makes a missing engine line fail the test at this
		// point.
		throw new AssertionError("no " + prefix);
	}

	private static String text(GameActivity game, int child, int id) {
		// child picks the layout child, then id finds the TextView inside it.
		return ((TextView) game.rl.getChildAt(child).findViewById(id)).getText().toString();
	}

	/**
	 * The text box has no fixed index in rl, so every child is scanned; null means no box is open,
	 * which tests use to see it closed.
	 */
	private static GameInputEditText edit(GameActivity game) {
		for (int i = 0; i < game.rl.getChildCount(); i++)
			if (game.rl.getChildAt(i) instanceof GameInputEditText)
				return (GameInputEditText) game.rl.getChildAt(i);
		return null;
	}

	/** Two pointers, at (11,12) and (21,22). */
	private static MotionEvent touch(int action) {
		MotionEvent.PointerProperties[] p = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
		MotionEvent.PointerCoords[] c = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
		for (int i = 0; i < 2; i++) {
			p[i].id = i;
			c[i].x = 11 + 10 * i;
			c[i].y = 12 + 10 * i;
		}
		// Both pointers go into one event; the action may carry a pointer index in bits 8 and up,
		// as touchActionCases uses with 1 << 8.
		return MotionEvent.obtain(0, 0, action, 2, p, c, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void key(View view, int action) {
		// KEYCODE_A has the value 29, the number the engine's key lines report.
		view.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_A));
	}

	@Test
	public void engineStartsAndRunsFramesUntilFinish() throws Exception {
		GameActivity game = start(false).get();
		assertTrue(Host.logged("NativeUpdateSDKInfo {\"uid\":"));
		assertTrue(Host.logged("\"sdkid\":1,\"cpid\":1,\"gameid\":1,\"channelid\":\"1\""));
		String dataDir = game.getApplicationInfo().dataDir;
		// The engine line joins "/sdcard/" directly with dataDir as the app reports it.
		assertTrue(Host.logged("NativeSetAppInfo " + game.getApplicationInfo().sourceDir + " /sdcard/" + dataDir));
		Host.giveSurface((SurfaceView) game.rl.getChildAt(0), 800, 480);
		Host.until(() -> Host.logged("NativeInit 800x480"));
		Thread.sleep(300);
		Host.until(() -> true);
		// Once frames run, the normal overlay keeps its first text but is hidden.
		assertEquals("กำลังเริ่มต้นเกม...", text(game, 2, R.id.textView1));
		assertEquals(View.GONE, game.rl.getChildAt(2).getVisibility());
		end(game);
		assertEquals(1, count("NativeInit"));
		// The first token after "NativeQuit after " is a number that must exceed 5, so the loop
		// ran several frames before quitting.
		assertTrue(Integer.parseInt(value("NativeQuit after ").split(" ")[0]) > 5);
	}

	@Test
	public void touchesKeysAndPauseReachTheEngine() throws Exception {
		ActivityController<GameActivity> c = start(true);
		View surface = c.get().rl.getChildAt(0);
		key(surface, KeyEvent.ACTION_DOWN);
		key(surface, KeyEvent.ACTION_UP);
		Host.until(() -> Host.logged("NativeKeyDown 29 0") && Host.logged("NativeKeyUp 29 1"));
		c.pause();
		assertTrue(Host.logged("NativeOnClientPaused"));
		Thread.sleep(300);
		// While paused, a DOWN is passed on at once, since the next line checks without waiting.
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		assertTrue(Host.logged("NativeTouch 0 10 20 1"));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 40, 0));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 50, 60, 0));
		// Moves made while paused are held back.
		assertFalse(Host.logged("NativeTouch 2"));
		c.resume();
		// The resume line carries a number of at least 300, matching the 300 ms sleep spent
		// paused.
		assertTrue(Long.parseLong(value("NativeOnClientResumed ")) >= 300);
		Host.until(() -> Host.logged("NativeTouch 2 50 60 1"));
		// Only the latest held move reaches the engine after resume; the earlier one at 30,40 is
		// dropped.
		assertFalse(Host.logged("NativeTouch 2 30 40 1"));
		surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 60, 0));
		assertTrue(Host.logged("NativeTouch 1 50 60 1"));
		end(c.get());
	}

	@Test
	public void touchActionCases() throws Exception {
		GameActivity game = start(true).get();
		View surface = game.rl.getChildAt(0);
		// Engine actions are 0 for down, 1 for up and 2 for move, and the index is one-based:
		// ACTION_POINTER_DOWN | 1 << 8 names the second pointer, so the engine gets 0 21 22 2.
		int[][] cases = { // action, then what reaches the engine: action, x, y, index
				{MotionEvent.ACTION_DOWN, 0, 11, 12, 1}, {MotionEvent.ACTION_POINTER_DOWN, 0, 11, 12, 1},
				{MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 0, 21, 22, 2}, {MotionEvent.ACTION_UP, 1, 11, 12, 1},
				{MotionEvent.ACTION_POINTER_UP, 1, 11, 12, 1}, {MotionEvent.ACTION_POINTER_UP | 1 << 8, 1, 21, 22, 2}};
		for (int[] k : cases) {
			ShadowLog.clear();
			surface.dispatchTouchEvent(touch(k[0]));
			assertEquals("action " + k[0], 1, count("NativeTouch " + k[1] + " " + k[2] + " " + k[3] + " " + k[4]));
			assertEquals("action " + k[0], 1, count("NativeTouch"));
		}
		ShadowLog.clear();
		// CANCEL sends nothing; the count of 2 below comes only from the move, one line per
		// pointer.
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL));
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE));
		Host.until(() -> Host.logged("NativeTouch 2 11 12 1") && Host.logged("NativeTouch 2 21 22 2"));
		// The pause gives any stray late line time to appear before the exact count.
		Thread.sleep(100);
		assertEquals(2, count("NativeTouch"));
		// With the normal overlay shown, touches do not reach the engine; after it closes they do
		// again.
		Natives.showLoadingView(Natives.SHOW_LOADING_NET, "x", null);
		Host.until(() -> game.rl.getChildAt(2).isShown());
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals(2, count("NativeTouch"));
		Natives.closeLoadingView();
		Host.until(() -> !game.rl.getChildAt(2).isShown());
		surface.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN));
		assertEquals(3, count("NativeTouch"));
		end(game);
	}

	@Test
	public void engineCallsOpenOverlaysTextBoxPageAndQuit() throws Exception {
		GameActivity game = start(false).get();
		View full = game.rl.getChildAt(1), normal = game.rl.getChildAt(2);
		long t0 = System.currentTimeMillis();
		// The "#"-separated list "a#b#c" is shown one item at a time in textView2 and wraps, so
		// four changes read "abca".
		Natives.showLoadingView(Natives.SHOW_LOADING_RES, "m", "a#b#c");
		StringBuilder seen = new StringBuilder();
		Host.until(() -> {
			String t = text(game, 1, R.id.textView2);
			// A text is added only when it differs from the one added last, so seen grows once per
			// change.
			if (!seen.toString().endsWith(t))
				seen.append(t);
			return seen.length() == 4;
		});
		// The fourth text appears no sooner than 12 s after the call.
		assertTrue(System.currentTimeMillis() - t0 >= 12000);
		assertEquals("abca", seen.toString());
		assertEquals("m", text(game, 1, R.id.textView1));
		assertTrue(full.isShown());
		// The net type shows the normal overlay and hides the full one.
		Natives.showLoadingView(Natives.SHOW_LOADING_NET, "n", null);
		Host.until(() -> normal.isShown() && !full.isShown());
		assertEquals("n", text(game, 2, R.id.textView1));
		Natives.closeLoadingView();
		Host.until(() -> !normal.isShown());

		// A max of 4 cuts "abcdef" to "abcd", and type 1 gives numeric input; the cut text is sent
		// to the engine once, and each edit sends the new text.
		new InputHandler().showEditTextDialog("abcdef", 1, 4);
		Host.until(() -> edit(game) != null);
		GameInputEditText edit = edit(game);
		assertEquals("abcd", edit.getText().toString());
		assertEquals(InputType.TYPE_CLASS_NUMBER, edit.getInputType() & InputType.TYPE_MASK_CLASS);
		assertEquals(1, count("NativeSetInputString abcd"));
		edit.getText().delete(3, 4);
		assertEquals(1, count("NativeSetInputString abc"));
		// Back, seen before the input method, removes the box from the layout.
		edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(edit(game));

		GameActivity.showWebView("http://127.0.0.1:18626/page");
		assertEquals("http://127.0.0.1:18626/page", shadowOf(game).getNextStartedActivity().getDataString());
		// Quitting finishes both the game and the Activity held in MainActivity.context.
		Natives.QuitGame();
		Host.until(game::isFinishing);
		assertTrue(((Activity) MainActivity.context).isFinishing());
	}

	@Test
	public void loadingViewTypeRouting() throws Exception {
		GameActivity game = start(false).get();
		View full = game.rl.getChildAt(1), normal = game.rl.getChildAt(2);
		// The static time persists between tests, so it is zeroed here and again at the end.
		GameActivity.showLoadingView_time = 0;
		GameActivity.showLoadingView(1, null, null);
		Host.until(full::isShown);
		// With null text, each overlay falls back to its own string resource; only type 2 sets the
		// time.
		assertEquals(game.getString(R.string.str_loading), text(game, 1, R.id.textView1));
		assertEquals(0, GameActivity.showLoadingView_time);
		GameActivity.showLoadingView(2, null, null);
		Host.until(() -> normal.isShown() && !full.isShown());
		assertEquals(game.getString(R.string.str_connecting), text(game, 2, R.id.textView1));
		assertTrue(GameActivity.showLoadingView_time > 0);
		GameActivity.showLoadingView(1, "again", null);
		Host.until(() -> full.isShown() && !normal.isShown());
		GameActivity.closeLoadingView();
		Host.until(() -> !full.isShown() && !normal.isShown());
		// The web type opens the URL as an Activity's data and shows neither overlay.
		GameActivity.showLoadingView(Natives.SHOW_WEB, "http://127.0.0.1:18626/web", null);
		Host.until(() -> shadowOf(game).peekNextStartedActivity() != null);
		assertEquals("http://127.0.0.1:18626/web", shadowOf(game).getNextStartedActivity().getDataString());
		assertFalse(full.isShown() || normal.isShown());
		GameActivity.showLoadingView_time = 0;
	}

	@Test
	public void textBoxCutsToMaxAndReplacesTheOldOne() throws Exception {
		GameActivity game = start(false).get();
		// A max of 0 means the text is not cut.
		Object[][] cases = { // old text, type, max, shown text, input type
				{"abcdef", 0, 3, "abc", InputType.TYPE_CLASS_TEXT}, {"ab", 1, 3, "ab", InputType.TYPE_CLASS_NUMBER},
				{"abcdef", 0, 0, "abcdef", InputType.TYPE_CLASS_TEXT}};
		GameInputEditText old = null;
		for (Object[] k : cases) {
			new InputHandler().showEditTextDialog((String) k[0], (Integer) k[1], (Integer) k[2]);
			GameInputEditText last = old;
			// last is an effectively final copy for the lambda; the wait ends when a new box
			// replaces the previous one.
			Host.until(() -> edit(game) != last);
			GameInputEditText edit = edit(game);
			// The previous box has been taken out of the layout.
			assertTrue(old == null || old.getParent() == null);
			assertEquals(k[3], edit.getText().toString());
			// The cursor is placed after the last character.
			assertEquals(((String) k[3]).length(), edit.getSelectionEnd());
			assertEquals(k[4], edit.getInputType() & InputType.TYPE_MASK_CLASS);
			old = edit;
		}
		// The last box has max 0, so appending is not cut.
		old.append("g");
		assertEquals("abcdefg", old.getText().toString());
	}

	@Test
	public void backAsksBeforeQuittingAndTheNoticeShowsOnce() throws Exception {
		ActivityController<GameActivity> c = start(true);
		GameActivity game = c.get();
		// The served notice's time window covers the run, so its text is shown.
		Host.serve("notice.json", ("{\"1.0.0\":{\"newversion\":\"1.0.0\",\"forceUpdate\":\"0\",\"newversionDesc\":\"\","
				+ "\"remindUpdate\":\"0\",\"channelNum\":\"1\",\"downloadUrl\":\"\",\"notices\":[{\"date-from\":"
				+ "\"2000-01-01 00:00\",\"date-end\":\"2099-01-01 00:00\",\"notice\":\"Closed at noon\"}]}}").getBytes("UTF-8"));
		// The flag is static and would stay set for later tests, hence the reset here and in
		// finally.
		ReflectionHelpers.setStaticField(OthersLogin.class, "aReadyDisplayNotice", false);
		try {
			// A pause and resume makes the game check and show the notice.
			c.pause().resume();
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Closed at noon", shadowOf(notice).getMessage().toString());
			notice.dismiss();
			c.pause().resume();
			// A second cycle shows no new dialog, so the notice appears only once.
			assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			ReflectionHelpers.setStaticField(OthersLogin.class, "aReadyDisplayNotice", false);
		}
		// Negative leaves the game running, as the next pass checks; positive finishes both
		// Activities.
		for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
			assertFalse(game.isFinishing());
			game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(game.getString(R.string.commitquit), shadowOf(quit).getMessage().toString());
			quit.getButton(button).performClick();
			Host.until(() -> true);
		}
		assertTrue(game.isFinishing());
		assertTrue(((Activity) MainActivity.context).isFinishing());
		Host.until(() -> Host.logged("NativeQuit"));
	}

	@Test
	public void samsungFieldMirrorsItsTextThroughTheInputConnection() throws Exception {
		GameActivity game = start(false).get();
		// BRAND is a static field, so its value is put back in finally for later tests.
		String brand = Build.BRAND;
		try {
			for (String b : new String[] {"samsung", "other"}) {
				ReflectionHelpers.setStaticField(Build.class, "BRAND", b);
				CustomEditText field = new CustomEditText(game);
				game.rl.addView(field);
				InputConnection ic = field.onCreateInputConnection(new EditorInfo());
				ShadowLog.clear();
				// For the first brand, committing "ab" and deleting one character send "ab" and
				// then "a" to the engine.
				ic.commitText("ab", 1);
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
				ic.sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
				if (b.equals("samsung")) {
					assertEquals(1, count("NativeSetInputString ab"));
					assertEquals(1, count("NativeSetInputString a"));
					assertEquals(2, count("NativeSetInputString"));
					assertTrue(field.showing);
					ShadowLog.clear();
					// A newline commit returns false, is not inserted, sends the current text
					// again and hides the field.
					assertFalse(ic.commitText("\n", 1));
					assertFalse(field.getText().toString().contains("\n"));
					assertEquals(2, count("NativeSetInputString " + field.getText()));
					assertEquals(View.INVISIBLE, field.getVisibility());
				} else {
					assertEquals(0, count("NativeSetInputString"));
					// For any other brand the newline is inserted and the engine hears nothing.
					ic.commitText("\n", 1);
					assertTrue(field.getText().toString().endsWith("\n"));
					assertEquals(0, count("NativeSetInputString"));
				}
				game.rl.removeView(field);
			}
		} finally {
			ReflectionHelpers.setStaticField(Build.class, "BRAND", brand);
		}
	}
}
