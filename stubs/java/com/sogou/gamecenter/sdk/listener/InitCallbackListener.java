package com.sogou.gamecenter.sdk.listener;

/**
 * Stand-in for a Sogou game-centre SDK listener, which is not to be had here. It is only passed
 * along; nothing in the game implements or calls it.
 */
public interface InitCallbackListener {
}
