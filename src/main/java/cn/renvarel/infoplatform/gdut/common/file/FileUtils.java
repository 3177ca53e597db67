package cn.renvarel.infoplatform.gdut.common.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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

	/**
	 * File path of a picked image, read from the media store's DATA column; null when the
	 * provider gives no cursor, no row or no such column.
	 */
	public static String getDataPath(Context context, Uri uri) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			int columnIndex = cursor.getColumnIndex(projection[0]);
			return cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
		} finally {
			cursor.close();
		}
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
