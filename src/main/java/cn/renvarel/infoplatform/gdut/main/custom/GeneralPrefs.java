/*
 * Wraps one private preferences file holding a bound flag and the last app version code seen,
 * using a single editor made at construction and committing after each write.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class GeneralPrefs {
	private static final String TAG = GeneralPrefs.class.getSimpleName() + "--";
	private static final String KEY_BAIDU_INDICATOR = "baidu_bind";
	private static final String KEY_LAST_APP_VERSION = "last_vc";
	/**
	 * Static; set true by checkAndRecordVersion when it records a new version, and nothing here
	 * sets it back to false.
	 */
	public static boolean firstLaunchAfterUpdate = false;

	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;
	private Context context;

	public GeneralPrefs(Context context) {
		this.context = context;
		this.prefs = context.getSharedPreferences("general_manage_shpf",
				Context.MODE_PRIVATE);
		this.editor = this.prefs.edit();
	}

	public void setBaiduBound(boolean bound) {
		editor.putBoolean(KEY_BAIDU_INDICATOR, bound);
		editor.commit();
	}
	
	/*
	 * check current app version; if it's newer than the last recorded one,
	 * record it and return true
	 */
	public boolean checkAndRecordVersion() {
		boolean updated = true;
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(),
					0);
			int currentVersion = info.versionCode;
			// -1 means no version was ever stored, so the first run counts as updated. Example: a
			// stored 5 with 6 installed records 6 and returns true; a second call then sees 6
			// against 6 and returns false.
			int lastVersion = prefs.getInt(KEY_LAST_APP_VERSION, -1);
			if (currentVersion > lastVersion || lastVersion < 0) {
				editor.putInt(KEY_LAST_APP_VERSION, currentVersion);
				editor.commit();
				firstLaunchAfterUpdate = true;
				updated = updated && true;
			} else {
				updated = updated && false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			updated = false;
		}
		return updated;
	}
}
