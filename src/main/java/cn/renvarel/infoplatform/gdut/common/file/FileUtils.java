package cn.renvarel.infoplatform.gdut.common.file;

import android.content.Context;

import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;

import java.io.File;

/**
 * File helpers on the module cache folders (same scheme as common.util.CacheFileUtil).
 */
public class FileUtils {

	public static void ensureDir(String dirPath) {
		CacheFileUtil.ensureDir(dirPath);
	}

	/**
	 * Cache folder of the module, ending with "/".
	 */
	public static String getCachePath(Context context, String module) {
		return CacheFileUtil.getCachePath(context, module);
	}

	public static void deleteFile(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {
			file.delete();
		}
	}
}
