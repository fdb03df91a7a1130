/*
 * init makes each player once and keeps it; later calls reuse it. The pause and resume calls act
 * on those players and do nothing before init.
 */
package com.prirotor.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * The game's sound players, sound effects and background music, kept from init and paused and
 * resumed with the game.
 */
public class Cocos2dxHelper {
	private static SoundPool effects;
	private static MediaPlayer backgroundMusic;
	/**
	 * Set only when this class paused music that was playing, so resume never starts music that
	 * was stopped or never started.
	 */
	private static boolean musicPaused = false;

	public static void init(Context context) {
		if (effects == null)
			effects = new SoundPool.Builder().setMaxStreams(5).build();
		if (backgroundMusic == null)
			backgroundMusic = new MediaPlayer();
	}

	/**
	 * autoPause pauses every active stream in the pool, and autoResume brings back just those.
	 */
	public static void pauseAllEffects() {
		if (effects != null)
			effects.autoPause();
	}

	public static void resumeAllEffects() {
		if (effects != null)
			effects.autoResume();
	}

	public static void pauseBackgroundMusic() {
		if (backgroundMusic != null && backgroundMusic.isPlaying()) {
			backgroundMusic.pause();
			musicPaused = true;
		}
	}

	public static void resumeBackgroundMusic() {
		if (backgroundMusic != null && musicPaused) {
			backgroundMusic.start();
			musicPaused = false;
		}
	}
}
