/*
 * Wraps a GameInputEditText's input connection so the first fullscreen-mode report from the input
 * method is stored in that class's static flag and, if it differs from the stored value, passed to
 * the editor's listener. Key events are only logged and forwarded.
 */
package com.prirotor.lib;

import android.util.Log;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

class GameInputConnectionWrapper extends InputConnectionWrapper {

	private static final String TAG = "GameInputEditText";

	private GameInputEditText editor = null;

	public GameInputConnectionWrapper(InputConnection target, boolean mutable, GameInputEditText e) {
		super(target, mutable);
		editor = e;
	}
	public boolean reportFullscreenMode(boolean enabled) {

		Log.v(TAG, "reportFullscreenMode:" + enabled);
		// The flag is static, so only the first report after it is set acts, across every
		// instance; later reports just log. With the default true, a first report of false fires
		// fireChangeLayout(false).
		if(GameInputEditText.firstTimeReportMode)
		{
			Log.v(TAG, "first time report full screen mode");
			GameInputEditText.firstTimeReportMode = false;
			boolean oldmode = GameInputEditText.fullscreenInputMode;
			GameInputEditText.fullscreenInputMode = enabled;
			if(oldmode != enabled)
				editor.fireChangeLayout(enabled);
		}
		// Returns true whether or not the report was acted on.
		return true;
	}

	public boolean sendKeyEvent(KeyEvent event) {

		Log.v(TAG, "sendKeyEvent" + event.getKeyCode() );
		return super.sendKeyEvent(event);
	}

}
