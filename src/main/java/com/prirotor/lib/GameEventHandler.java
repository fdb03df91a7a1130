package com.prirotor.lib;

import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.View;

/**
 * What the game surface and activity hand on to the game loop: lifecycle, keys, touches and the
 * surface's callbacks.
 */
public interface GameEventHandler extends SurfaceHolder.Callback, View.OnTouchListener {
	public void onRestart();
	public void onResume();
	public void onPause();
	public void onStart();
	public void onStop();
	public boolean onKeyDown(int keyCode, KeyEvent event);
	public boolean onKeyUp(int keyCode, KeyEvent event);
}
