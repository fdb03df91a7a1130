package com.prirotor.hunter.update;

import java.io.File;

public class FileUtil {

	/**
	 * Deletes the folder with everything in it; a missing folder is left as it is.
	 */
	public static void delFolder(String path) {
		delete(new File(path));
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}
}
