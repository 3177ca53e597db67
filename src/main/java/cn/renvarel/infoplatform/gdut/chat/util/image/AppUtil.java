package cn.renvarel.infoplatform.gdut.chat.util.image;

import android.os.Build;

/**
 * Platform checks for the video picker grid.
 */
public class AppUtil {

	/**
	 * True on Android 4.1 (API 16) and later.
	 */
	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	/**
	 * Thumbnails are decoded off the UI thread, so newer devices (Android 3.0, API 11, and later,
	 * with their larger heaps and faster decoders) keep loading during a fling.
	 */
	public static boolean canLoadWhileFlinging() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
