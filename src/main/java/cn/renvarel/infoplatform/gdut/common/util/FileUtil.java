package cn.renvarel.infoplatform.gdut.common.util;

import android.content.Context;

import cn.renvarel.infoplatform.gdut.main.storage.AppPaths;

import java.io.File;

/**
 * Cache folders of the modules: one folder per module name under the app's root folder
 * ({@link AppPaths#rootDir}), e.g. ".../infoplatform/gdut/supermarket/".
 */
public class FileUtil {

	/**
	 * Path of the module's cache folder, ending with "/".
	 */
	public static String getCacheDirPath(Context context, String module) {
		return AppPaths.rootDir + module + "/";
	}

	/**
	 * Size in bytes of a file, or of everything inside a folder; 0 when it does not exist.
	 */
	public static long getFileSize(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += getFileSize(child);
			}
		}
		return size;
	}
}
