/*
 * Acts on login result codes after closing the progress dialog. 101 opens the screen whose class
 * name is in target, or the home screen if target is null or empty, then closes login. 104 reports
 * a wrong password, 105 an unknown user, and 999 a network problem.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;

class LoginHandler extends Handler {
	final UserLoginAty activity;

	LoginHandler(UserLoginAty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 101: {
			// 字符串不空则跳转,否则跳转到主页面
			if (null == activity.target || "".equals(activity.target)) {
				activity.startActivity(new Intent(activity, HomeAty.class));
				activity.finish();
			} else {
				// If the class cannot be loaded or started, the login screen stays open and a
				// system-error toast shows.
				try {
					activity.startActivity(new Intent(activity, Class.forName(activity.target)));
					activity.finish();
				} catch (Exception e) {
					Toast.makeText(activity, "系统错误", Toast.LENGTH_SHORT).show();
					e.printStackTrace();
				}
			}
			break;
		}
		case 105: {
			Toast.makeText(activity, "用户不存在", Toast.LENGTH_SHORT).show();
			break;
		}

		case 104: {
			Toast.makeText(activity, "密码错误", Toast.LENGTH_SHORT).show();
			break;
		}

		case 999: {
			Toast.makeText(activity, "亲,网络不给力哦,请检查网络设置或稍后再试", Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}
