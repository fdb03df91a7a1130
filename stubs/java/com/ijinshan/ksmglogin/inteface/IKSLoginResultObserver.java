package com.ijinshan.ksmglogin.inteface;

/**
 * Stand-in for the Jinshan login SDK's result observer, which is not to be had here.
 */
public interface IKSLoginResultObserver {
	void loginResult(boolean isSuccess, String userId, String sessionId);

	void onCancel();
}
