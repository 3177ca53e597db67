/*
 * Writes warning-level log lines tagged with the simple class name of the Context it was built
 * with.
 */
package cn.renvarel.infoplatform.gdut.interaction.session;

import android.content.Context;
import android.util.Log;

public class TagLogger {
	private boolean flag = true;
	private String TAG;

	public TagLogger(Context context) {
		TAG = context.getClass().getSimpleName();
	}

	public void warn(String msg) {
		if (flag) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * Same as warn.
	 */
	public void log(String msg) {
		warn(msg);
	}
}
