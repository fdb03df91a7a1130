package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's miscellaneous callback types, which are not to be had here.
 * Only the login listener is implemented by the game; the others are only passed along.
 */
public class NdMiscCallbackListener {

	public interface OnLoginProcessListener {
		void finishLoginProcess(int result);
	}

	public interface OnPlatformBackground {
	}

	public interface OnSwitchAccountListener {
	}

	public interface OnSessionInvalidListener {
	}
}
