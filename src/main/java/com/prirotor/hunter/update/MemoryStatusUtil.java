package com.prirotor.hunter.update;

import android.os.Environment;
import android.os.StatFs;

public class MemoryStatusUtil {

	/**
	 * True when there is no external storage at all, as both callers read it.
	 */
	public static boolean externalExist() {
		return Environment.MEDIA_REMOVED.equals(Environment.getExternalStorageState());
	}

	/**
	 * True when the external storage is mounted for reading and writing.
	 */
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isExternalMemorySizeEnough(int mb) {
		return isEnough(Environment.getExternalStorageDirectory().getPath(), mb);
	}

	public static boolean isInternalSizeEnough(int mb) {
		return isEnough(Environment.getDataDirectory().getPath(), mb);
	}

	private static boolean isEnough(String path, int mb) {
		StatFs stat = new StatFs(path);
		return stat.getAvailableBlocksLong() * stat.getBlockSizeLong() >= mb * 1024L * 1024L;
	}
}
