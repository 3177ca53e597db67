/*
 * Applies avatar results on the handler's thread once the upload and download threads finish. Code
 * 405 shows the new image from headImgPath and records that path on the app-wide user info. 406
 * reports an upload failure. 407 shows the cached file named by userInfo's local avatar path.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.io.File;

class AvatarHandler extends Handler {
	final UserManagementAty activity;

	AvatarHandler(UserManagementAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs for every code, so any message closes the upload dialog.
		if (activity.uploadDialog.isShowing()) {
			activity.uploadDialog.dismiss();
		}
		switch (msg.what) {
		case 405: {
			activity.headImage.setImageBitmap(BitmapFactory.decodeFile(activity.headImgPath));
			MyApplication.getInstance().getUserInfo().setLocalAvatarPath(activity.headImgPath);
			// 显示TOAST
			Toast.makeText(activity, "更改头像成功", Toast.LENGTH_SHORT).show();
			Log.i("dxr", activity.logTag + "set success");
			break;
		}

		case 406: {
			Log.i("dxr", activity.logTag + "set fail");
			Toast.makeText(activity, "上传头像失败,请检查网络设置后稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}

		case 407: {
			activity.headImage.setImageURI(Uri.fromFile(new File(activity.userInfo.getLocalAvatarPath())));
			Log.i("dxr", activity.logTag + "download head img success--");
			break;
		}
		default:
			break;
		}
	}
}
