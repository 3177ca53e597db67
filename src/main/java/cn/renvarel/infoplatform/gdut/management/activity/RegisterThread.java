/*
 * Registers a user by sending the activity's email as userNo along with its password and nickname,
 * then posts 301 for RIGHT, 302 for EXIST and 999 for anything else, null included. It is a
 * Runnable rather than a Thread, so it needs a Thread or executor to keep the request off the UI
 * thread.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 用户注册线程
 * 
 */
class RegisterThread implements Runnable {

	final UserRegisterAty activity;

	RegisterThread(UserRegisterAty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 设置请求参数数据
		HttpRequester httpRequester = new HttpRequester();
		// Logs the email and nickname only; the password is left out of the log.
		Log.i("mgmt", UserRegisterAty.TAG + "userNo--" + activity.email
				+ "|nickname--" + activity.nickname);
		String result = httpRequester
				.request(
						new String[] { "userNo", "userPsw", "userNickname" },
						new String[] { activity.email, activity.pwd,
								activity.nickname },
						"http://backend.example/index.php/users_c/userRegister");

		Log.i("mgmt", UserRegisterAty.TAG + "result--" + result);
		// Exact, case-sensitive matches only; calling equals on the literal keeps a null result
		// from throwing.
		if ("RIGHT".equals(result)) {
			activity.handler.sendEmptyMessage(301);
		} else if ("EXIST".equals(result)) {
			activity.handler.sendEmptyMessage(302);
		} else {
			activity.handler.sendEmptyMessage(999);
		}
	}
}
