package com.prirotor.hunter.log;

import com.prirotor.hunter.update.util.NetworkUtil;

import java.io.IOException;

/**
 * This session's device log, read through the device's logcat.
 */
public class MyLog {

	/** Starts the session: the log so far is left out of getLog. */
	public static void clearLog() {
		try {
			Runtime.getRuntime().exec(new String[] { "logcat", "-c" }).waitFor();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/** What was logged since clearLog; "" when the log can't be read. */
	public static String getLog() {
		try {
			Process process = Runtime.getRuntime().exec(new String[] { "logcat", "-d" });
			return NetworkUtil.read(process.getInputStream(), null);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}
}
