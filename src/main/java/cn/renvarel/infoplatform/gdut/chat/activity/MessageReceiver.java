/*
 * Handles new-message broadcasts for the home screen. It looks up the message by its msgid extra,
 * raises a notification, then updates badges and the visible fragment according to the msgType
 * attribute. Type 1 maps to the conversation tab, types 2 and 5 to the notice tab, and types 3 and
 * 4 to the address tab.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

class MessageReceiver extends BroadcastReceiver {

	final IMHomeActivity activity;
	
	MessageReceiver(IMHomeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String msgid = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgid);
		int receivenotify = 200;
		// The notification id 200 is passed in a one-element array.
		MessageHelper.notifyNewMessage(activity, message, new int[]{receivenotify});
		try {
			if (message.getIntAttribute("msgType") == 1) {
				activity.updateMessageBadge();
				// The fragment is refreshed only when its tab is showing, while the badge is
				// updated regardless.
				if (activity.currentTab == 1 && activity.conversationFragment != null)
					activity.conversationFragment.refreshConversations();
			} else if (message.getIntAttribute("msgType") == 2 || message.getIntAttribute("msgType") == 5) {
				activity.updateNoticeBadge();
				if (activity.currentTab == 0 && activity.noticeFragment != null)
					activity.noticeFragment.reloadNotices();
			} else if (message.getIntAttribute("msgType") == 4 || message.getIntAttribute("msgType") == 3) {
				activity.refreshList();
				if (activity.currentTab == 2 && activity.addressFragment != null)
					activity.addressFragment.refreshOnUiThread();
			}
		} catch (EaseMobException e) {
			// A missing msgType throws here, which skips all updates but not the abort check
			// below.
			e.printStackTrace();
		}
		int msgType = 0;
		try {
			msgType = message.getIntAttribute("msgType");
		} catch (EaseMobException e) {
			// msgType stays 0 when the attribute is missing
		}
		// abortBroadcast keeps an ordered broadcast from reaching lower-priority receivers; every
		// type except 6 is consumed here, including a missing attribute read as 0.
		if (msgType != 6)
			abortBroadcast();
	}
}
