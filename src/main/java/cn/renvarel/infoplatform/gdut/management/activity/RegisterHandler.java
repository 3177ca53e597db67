/*
 * Reacts to RegisterThread codes on the UI thread after closing the loading dialog if it is
 * showing. On 301 it returns the entered email and password to the caller as extras with RESULT_OK
 * and finishes; 302 reports that the email is already registered and 999 a network error.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 注册处理类
 * 
 */
class RegisterHandler extends Handler {

	final UserRegisterAty activity;

	RegisterHandler(UserRegisterAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 301:
			Toast.makeText(activity, "注册成功", Toast.LENGTH_SHORT).show();
			Intent intent = activity.getIntent();
			intent.putExtra("userEmail", activity.email);
			intent.putExtra("userPwd", activity.pwd);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
			break;
		case 302:
			Toast.makeText(activity, "该邮箱已被注册", Toast.LENGTH_SHORT).show();
			break;
		case 999:
			Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
