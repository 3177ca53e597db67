/*
 * Uploads the image at the activity's headImgPath off the UI thread, with the current user's
 * number as the userNo form field. It then sends the activity's handler 405 if the reply is
 * exactly "RIGHT", and 406 for any other reply, including null.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class AvatarUploadThread extends Thread{
	final UserManagementAty activity;
	
	AvatarUploadThread(UserManagementAty activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		HttpRequester httpRequester = new HttpRequester();
		String[] keys = new String[] { "userNo" };
		String[] values = new String[] { MyApplication.getInstance().getUserInfo().getUserNo() };
		String filePath = activity.headImgPath;
		String url = "http://app-backend.example/index.php/users_c/updateUserAvatar";
		String response = httpRequester.uploadFile(keys, values, filePath, url, 201);
		Log.i("dxr", activity.logTag + response);
		if(null != response && "RIGHT".equals(response)){
			activity.handler.sendEmptyMessage(405);
		}else{
			activity.handler.sendEmptyMessage(406);
		}
	}
}
