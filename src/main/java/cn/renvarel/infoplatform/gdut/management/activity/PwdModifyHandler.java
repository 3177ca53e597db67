/*
 * Handles PwdModifyThread results on the UI thread after closing the loading dialog if it is
 * showing. On 501 it replaces the stored user info with a new object holding only the user number
 * and savePassword "true", shows success, returns result code 501 with the launching intent and
 * finishes. 502 reports a wrong old password and 999 a network error.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/**
 * 修改密码处理
 */
class PwdModifyHandler extends Handler {

	final UserModifyPwdAty activity;

	PwdModifyHandler(UserModifyPwdAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 501:
			MyApplication app = MyApplication.getInstance();
			// Only the user number is copied over, so every other field of the previous user info,
			// including the password, is dropped.
			UserInfo userInfo = new UserInfo();
			userInfo.setUserNo(app.getUserInfo().getUserNo());
			userInfo.setSavePassword("true");
			app.setUserInfo(userInfo);
			Toast.makeText(activity, "修改密码成功", Toast.LENGTH_SHORT).show();
			Intent intent = activity.getIntent();
			activity.setResult(501, intent);
			activity.finish();
			break;
		case 502:
			Toast.makeText(activity, "旧密码错误", Toast.LENGTH_SHORT).show();
			break;
		case 999:
			Toast.makeText(activity, "网络错误,请检查网络设置或稍后重试",
					Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
