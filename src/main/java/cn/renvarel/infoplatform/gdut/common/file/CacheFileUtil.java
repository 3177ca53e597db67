package cn.renvarel.infoplatform.gdut.common.file;

import java.io.File;

/**
 * Clears temporary folders.
 */
public class CacheFileUtil {

	/**
	 * Deletes every file and sub-folder inside dirPath; the folder itself stays.
	 */
	public static void deleteFiles(String dirPath) {
		if (dirPath == null) {
			return;
		}
		cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil.clearDir(new File(dirPath));
	}
}
