/*
 * Runs the whole program under Robolectric as a player would meet it, printing each step instead
 * of asserting anything. start() opens the launcher, follows it into the game screen, hands that
 * screen a surface and then presses back. Between these steps run() keeps the main looper turning
 * and, on each pass, reports what changed: watched texts, the launcher flipper's child, new
 * dialogs (answering their positive button), new toasts, started services (which it creates) and
 * new "Engine" log lines. The fields remember what has been reported, so each item prints once
 * across all calls to run().
 */
package com.prirotor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.prirotor.hunter.GameActivity;
import com.prirotor.hunter.update.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import th.in.siamgame.ggplay.sklrth.R;

/**
 * The start command (README): the program as a player starts it. The host's part is played
 * here: the looper is run, dialogs get their positive button, started services and activities
 * are brought up, and the game screen gets a surface. Each screen's texts, dialogs and toasts are
 * printed as they appear, with the engine stand-in's lines. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {
	/**
	 * Dialogs and toasts already reported, so later passes of run() skip them.
	 */
	private final Set<Object> seen = new HashSet<Object>();
	/**
	 * Activities whose started services run() drains and creates on every pass; the game screen
	 * joins once it is launched.
	 */
	private final List<Activity> screens = new ArrayList<Activity>();
	/**
	 * texts and shownTexts are parallel lists: shownTexts[i] holds what texts[i] last showed, and
	 * "" while it was hidden.
	 */
	private final List<TextView> texts = new ArrayList<TextView>();
	private final List<String> shownTexts = new ArrayList<String>();
	/**
	 * Index into the "Engine" log of the next line to print; the log is never cleared here, so
	 * every line before this index has been printed.
	 */
	private int logs;
	private ViewFlipper flipper;
	/**
	 * Starts at -1 so the first pass prints whichever child the flipper shows.
	 */
	private int shownChild = -1;

	private static void say(String line) {
		System.out.println(">> " + line);
	}

	@Test
	public void start() throws Exception {
		Host.server().serve(new File("stubs/www").getAbsoluteFile());
		Host.roomEnough();
		say("the launcher starts");
		// false keeps the logos, so the run shows the launcher's full sequence.
		MainActivity main = Host.launcher(false).get();
		screens.add(main);
		flipper = (ViewFlipper) main.findViewById(R.id.ViewFlipper);
		watch(main.findViewById(R.id.textView_updateinfo));
		// Runs until the launcher has started the game screen, which launchStarted then brings up.
		run(() -> Host.startedNext(main, GameActivity.class));
		say("the game screen starts");
		GameActivity game = Host.launchStarted(main, GameActivity.class).get();
		screens.add(game);
		// the full and the normal loading overlays
		watch(game.rl.getChildAt(1).findViewById(R.id.textView1));
		watch(game.rl.getChildAt(1).findViewById(R.id.textView2));
		watch(game.rl.getChildAt(2).findViewById(R.id.textView1));
		say("the game screen gets its surface");
		Host.giveSurface((SurfaceView) game.rl.getChildAt(0), 800, 480);
		run(() -> Host.logged("NativeInit"));
		// Gives the app's threads a second after init, and the single pass of run(() -> true)
		// prints what they showed.
		Thread.sleep(1000);
		run(() -> true);
		say("the player presses back");
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back is expected to end the engine, which shows as a NativeQuit log line.
		run(() -> Host.logged("NativeQuit"));
		say("the game has ended");
		Host.server().stop();
	}

	private void watch(View text) {
		texts.add((TextView) text);
		shownTexts.add("");
	}

	/** Plays the host until the condition holds, printing what the screens show. */
	@SuppressWarnings("unchecked")
	private void run(Callable<Boolean> until) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (flipper.getDisplayedChild() != shownChild) {
				shownChild = flipper.getDisplayedChild();
				// The array index is the displayed child: 0, 1 and 2 map to the three names, and a
				// fourth child would throw ArrayIndexOutOfBoundsException.
				say("launcher shows: " + new String[] { "a blank screen", "a logo", "the loading screen" }[shownChild]);
			}
			for (int i = 0; i < texts.size(); i++) {
				TextView text = texts.get(i);
				// A hidden view reads as "", so text that hides and reappears with the same words
				// prints again.
				String now = text.isShown() ? text.getText().toString() : "";
				// Empty text is stored but never printed.
				if (!now.equals(shownTexts.get(i)) && !now.equals(""))
					say("text: " + now);
				shownTexts.set(i, now);
			}
			// Iterates over a copy, because clicking a button can show or dismiss dialogs while
			// the loop runs.
			for (Dialog dialog : new ArrayList<Dialog>(ShadowDialog.getShownDialogs())) {
				if (seen.add(dialog) && dialog instanceof AlertDialog) {
					AlertDialog alert = (AlertDialog) dialog;
					say("dialog: " + shadowOf(alert).getTitle() + ": " + shadowOf(alert).getMessage());
					// Only dialogs still showing with a positive button are answered; the rest are
					// just printed.
					if (alert.isShowing() && alert.getButton(AlertDialog.BUTTON_POSITIVE) != null) {
						say("answered: " + alert.getButton(AlertDialog.BUTTON_POSITIVE).getText());
						alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
					}
				}
			}
			for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
				// A toast whose view is not a TextView prints the latest toast's text, which is
				// the right text only when that toast is the latest.
				if (seen.add(toast))
					say("toast: " + (toast.getView() instanceof TextView
							? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast()));
			}
			for (Activity screen : screens) {
				Intent service;
				// getNextStartedService removes each intent it returns, so each start is created
				// exactly once.
				while ((service = shadowOf(screen).getNextStartedService()) != null) {
					say("service started: " + service.getComponent().getClassName());
					// Only onCreate runs on the new service; the intent is passed through but
					// onStartCommand is not called.
					Robolectric.buildService((Class<? extends Service>) Class.forName(
							service.getComponent().getClassName()), service).create();
				}
			}
			List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("Engine");
			for (; logs < items.size(); logs++)
				say("engine: " + items.get(logs).msg);
			// The 60 s limit counts from entry into run(), not from the last step.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("the program stopped on its way");
			// The condition is checked after a pass, so even run(() -> true) does one full pass.
			Thread.sleep(50);
		} while (!until.call());
	}
}
