/*
 * Dialog cancel listener: when the location progress dialog is cancelled, it dismisses the dialog
 * if it is still showing and closes the map activity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;
import android.util.Log;

class MapCancelListener implements DialogInterface.OnCancelListener {
	final BaiduMapActivity activity;

	MapCancelListener(BaiduMapActivity baiduMapActivity) {
		activity = baiduMapActivity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		Log.d("map", "cancel retrieve location");
		activity.finish();

	}
}
