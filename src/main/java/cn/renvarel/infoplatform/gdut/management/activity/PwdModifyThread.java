/*
 * Background worker that sends the user number and the activity's old and new passwords to the
 * password endpoint, then posts a code to the handler for PwdModifyHandler.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/**
 * 用户修改密码线程
 */
class PwdModifyThread extends Thread {

	final UserModifyPwdAty activity;

	PwdModifyThread(UserModifyPwdAty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 设置请求参数数据
		String[] keys = { "userNo", "userPsw", "userNewPsw" };
		String[] values = {
				MyApplication.getInstance().getUserInfo().getUserNo(),
				activity.oldPwd, activity.newPwd };
		HttpRequester httpRequester = new HttpRequester();
		String result = httpRequester
				.request(keys, values,
						"http://backend.example/index.php/users_c/updateUserPsw");
		// Only the exact strings RIGHT (501) and PSWWRONG (502) are recognised; null, any other
		// text or extra whitespace gives 999. Calling equals on the literal keeps a null result
		// from throwing.
		if ("RIGHT".equals(result)) {
			activity.handler.sendEmptyMessage(501);
		} else if ("PSWWRONG".equals(result)) {
			activity.handler.sendEmptyMessage(502);
		} else {
			activity.handler.sendEmptyMessage(999);
		}
	}

}
