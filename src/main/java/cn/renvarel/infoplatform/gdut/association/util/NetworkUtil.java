/*
 * Reports whether the device lacks a usable network by asking the system connectivity service
 * about its active network.
 */
package cn.renvarel.infoplatform.gdut.association.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

	/**
	 * 当前没有已连接的网络时返回 true
	 */
	public static boolean isNetworkUnavailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline.
		if (manager == null) {
			return true;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network and an active one that is not yet connected both count as unavailable.
		return info == null || !info.isConnected();
	}
}
