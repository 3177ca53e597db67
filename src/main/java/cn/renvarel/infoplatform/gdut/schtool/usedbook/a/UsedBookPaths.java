/*
 * External-storage directory paths for the used-book screens; all four constants resolve to the
 * same folder, which UsedBookAty creates on startup when it is missing.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.a;

import android.os.Environment;

public class UsedBookPaths {
	public static final String imageDir = Environment
			.getExternalStorageDirectory() + "/infoplatform/gdut/usedbook/";
	public static final String coverDir = Environment
			.getExternalStorageDirectory() + "/infoplatform/gdut/usedbook/";
	public static final String tempDir = Environment
			.getExternalStorageDirectory() + "/infoplatform/gdut/usedbook/";
	public static final String uploadDir = Environment
			.getExternalStorageDirectory() + "/infoplatform/gdut/usedbook/";
}
