/*
 * Map engine listener that logs a permission error for code 300 and shows a long toast for network
 * state codes 2 and 3; it ignores all other codes.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

class NetworkStateListener implements MKGeneralListener {
	final BaiduMapActivity activity;

	NetworkStateListener(BaiduMapActivity baiduMapActivity) {
		activity = baiduMapActivity;
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError == 300) {
			Log.e("map",
					"permissio denied. check your app key");
		}
	}

	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			Toast.makeText(activity, "您的网络出错啦！", Toast.LENGTH_LONG)
					.show();
		} else if (iError == 3) {

			Toast.makeText(activity, "输入正确的检索条件！", Toast.LENGTH_LONG)
					.show();
		}

	}

}
