package com.dorderel.strive.util;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes the folder with everything in it.
	 */
	public static void delFolder(String folderPath) {
		delete(new File(folderPath));
	}

	private static void delete(File file) {
		// listFiles gives null for a plain file or a missing path, which ends the recursion.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		// Children go first because a folder with contents is not deleted; a failed delete is
		// ignored.
		file.delete();
	}

	/**
	 * Total size of the files under dir, in MB; 0 when it does not exist.
	 */
	public static double getDirSize(File dir) {
		// For example, 1,572,864 bytes gives 1.5.
		return bytes(dir) / 1024.0 / 1024.0;
	}

	private static long bytes(File file) {
		File[] children = file.listFiles();
		if (children == null) {
			return file.length();
		}
		long size = 0;
		for (File child : children) {
			size += bytes(child);
		}
		return size;
	}
}
