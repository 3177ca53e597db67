/*
 * Handles welcome-screen messages from worker threads. 201 saves the pending key and moves to the
 * login screen, 999 shows a network error toast, and 701 marks notices as updated; other codes are
 * ignored.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;

class WelcomeHandler extends Handler {
	final WelcomeAty welcomeAty;
	WelcomeHandler(WelcomeAty welcomeAty) {
		this.welcomeAty = welcomeAty;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what ) {
		// 保存之前从服务器获取的密钥，然后进入登录界面	
		case 201:
			MyApplication.getInstance().saveKey(welcomeAty.pendingKey);
			
			Intent intent = new Intent(welcomeAty, UserLoginAty.class);
			welcomeAty.startActivity(intent);
			// Finishing takes the welcome screen off the back stack, so Back from login does not
			// return here.
			welcomeAty.finish();
			break;
		// 显示报错信息
		case 999:
			Toast.makeText(welcomeAty, "网络不给力啊,请检查网络设置或稍后再试", Toast.LENGTH_SHORT).show();
			break;
		// 公告提交更新
		case 701:
			welcomeAty.markNoticeUpdate();
			break;
		default:
			break;
		}
	}
}
