package cn.renvarel.infoplatform.gdut.common.util;

import android.content.Context;

import java.io.File;

/**
 * Module cache folders (same scheme as {@link FileUtil}); returned paths end with "/" so file
 * names can be appended directly.
 */
public class CacheFileUtil {

	public static File getCacheDir(Context context, String module) {
		return new File(FileUtil.getCacheDirPath(context, module));
	}

	public static String getDirPath(Context context, String module) {
		return FileUtil.getCacheDirPath(context, module);
	}

	public static String getCachePath(Context context, String module) {
		return FileUtil.getCacheDirPath(context, module);
	}

	/**
	 * Creates the folder (and its parents) when missing.
	 */
	public static void ensureDir(String dirPath) {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
	}

	/**
	 * Deletes everything inside the folder; the folder itself stays.
	 */
	public static void clearDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				clearDir(child);
			}
			child.delete();
		}
	}
}
