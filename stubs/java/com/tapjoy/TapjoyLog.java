package com.tapjoy;

/**
 * Stand-in for the Tapjoy ad SDK's logging switch, which is not to be had here.
 */
public class TapjoyLog {
	static boolean enabled = false;

	public static void enableLogging(boolean enable) {
		enabled = enable;
	}
}
