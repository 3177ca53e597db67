/*
 * Sends the activity's email value, under the userNo key, to the forgot-password endpoint and maps
 * the reply to a handler code. "RIGHT" gives 201, "NOEXIST" gives 202, and any other reply, null
 * included, gives 999.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class FindPwdRunnable implements Runnable{
	final UserFindPwdAty activity;
	
	FindPwdRunnable(UserFindPwdAty activity){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		HttpRequester httpRequester = new HttpRequester();
		String[] keys = new String[] { "userNo" };
		String[] values = new String[] { activity.email };
		String url = "http://app-backend.example/index.php/users_c/userForgotPsw";
		String response = httpRequester.post(keys, values, url);
		if ("RIGHT".equals(response)) {
			activity.handler.sendEmptyMessage(201);
		} else if ("NOEXIST".equals(response)) {
			activity.handler.sendEmptyMessage(202);
		} else {
			activity.handler.sendEmptyMessage(999);
		}
	}
}
