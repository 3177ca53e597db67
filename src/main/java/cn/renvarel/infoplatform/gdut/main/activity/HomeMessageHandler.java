/*
 * Turns message codes from worker threads into UI work on the home screen. 104 logs out of EaseMob
 * and the application and returns to login, and 106 calls startLoadThread. 107 records the push
 * binding in GeneralPrefs, 301 refreshes the chat helper when one exists, and 302 shows an
 * up-to-date toast.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.custom.GeneralPrefs;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;

import com.easemob.chat.EMChatManager;

class HomeMessageHandler extends Handler {
	final HomeAty homeAty;
	HomeMessageHandler(HomeAty homeAty) {
		this.homeAty = homeAty;
	}
	@Override
	public void handleMessage(Message msg) {
		switch ( msg.what ) {
		case 104:
			EMChatManager.getInstance().logout();
			MyApplication.getInstance().logout();
			homeAty.startActivity(new Intent(homeAty, UserLoginAty.class));
			homeAty.finish();
			break;
		case 106:
			homeAty.startLoadThread();
			break;
		case 107:
			GeneralPrefs prefs = new GeneralPrefs(homeAty);
			prefs.setBaiduBound(true);
			break;
		case 301:
			if (homeAty.chatHelper != null )
				homeAty.chatHelper.refresh();
			break;
		case 302:
			Toast.makeText(homeAty, "恭喜您，已经是最新版本", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}
}
