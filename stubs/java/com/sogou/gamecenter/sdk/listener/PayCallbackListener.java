package com.sogou.gamecenter.sdk.listener;

/**
 * Stand-in for the Sogou game-centre SDK's payment listener, which is not to be had here.
 */
public interface PayCallbackListener {
	void paySuccess(String result, String message);

	void payFail(int code, String message, String extra);
}
