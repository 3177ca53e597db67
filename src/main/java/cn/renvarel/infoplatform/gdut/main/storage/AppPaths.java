/*
 * The app's folder on external storage, which WelcomeAty deletes whole after a version change.
 */
package cn.renvarel.infoplatform.gdut.main.storage;

import android.os.Environment;

public class AppPaths {
	public static final String rootDir = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/infoplatform/gdut/";

}
