package com.nd.commplatform;

/**
 * Stand-in for the 91 platform SDK's page callback types, which are not to be had here. They are
 * only passed along; nothing in the game implements or calls them.
 */
public class NdPageCallbackListener {

	public interface OnPauseCompleteListener {
	}

	public interface OnExitCompleteListener {
	}
}
