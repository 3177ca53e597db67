package cn.renvarel.infoplatform.gdut.baidu;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

/**
 * Reads manifest meta-data and stores the push binding result.
 */
public class BaiduBindUtils {
	public static String bindStatus = "";

	/**
	 * Reads a string value from the application's manifest meta-data
	 */
	public static String getMetaValue(Context context, String metaKey) {
		Bundle metaData = null;
		String apiKey = null;
		// A null context or key returns null without querying the package manager.
		if (context == null || metaKey == null) {
			return null;
		}
		// An unknown package, missing meta-data or a missing key all end with null being returned.
		try {
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null != ai) {
				metaData = ai.metaData;
			}
			if (null != metaData) {
				apiKey = metaData.getString(metaKey);
			}
		} catch (PackageManager.NameNotFoundException e) {

		}
		return apiKey;
	}
	
	  /**
     * Save the binding result and the two ids in the default shared preferences
     */
	public static void saveBindInfo(Context context, String userId, String channelId, boolean connected) {
		// bind_flag is "ok" only when connected, otherwise "not".
		String bindFlag = "";
		if (connected) {
			bindFlag = "ok";
		} else {
			bindFlag = "not";
		}
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("bind_flag", bindFlag);
		// The push user id goes under "id1" and the channel id under "id2", as PushTagsRunnable reads them.
		editor.putString("id1", userId);
		editor.putString("id2", channelId);

		// save three var in total
		editor.commit();


	}

}
