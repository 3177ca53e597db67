/*
 * For each new-message broadcast, looks up the message by its msgid extra and raises a
 * notification. It then picks a badge from the message's msgType attribute and stops the broadcast
 * for the types it handles.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

/**
 * 消息接收监听
 * 
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.MessageBroadcastReceiver.java
 */
class MessageBroadcastReceiver extends BroadcastReceiver {
	
	final InteractionFragment outer;
	
	MessageBroadcastReceiver(InteractionFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// 消息id
		String msgId = intent.getStringExtra("msgid");
		// 根据id获取消息
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		// 接收到新信息，给出通知提示
		int requestCode = 200;
		// The notification request code, 200, is passed in an array with one element.
		int[] requestMap = { requestCode };
		MessageHelper.notifyNewMessage(outer.getActivity(), message, requestMap);

		// 获取信息类型
		int msgType = 0;
		// If the msgType attribute is missing, the value stays 0 and falls to default: no badge is
		// shown and the broadcast goes on.
		try {
			msgType = message.getIntAttribute("msgType");
		} catch (EaseMobException e) {
			
		}
		
		// Type 1 shows the red badge, and types 2, 3, 4, 5, 7 and 8 show the notice badge; 6 and
		// any other value take the default. abortBroadcast only takes effect for an ordered
		// broadcast.
		switch (msgType) {
		
		case 1:
			outer.showRedBadge();
			// 终止广播继续传递
			abortBroadcast();
			break;
			
		case 2:
			outer.showNoticeBadge();
			// 终止广播继续传递
			abortBroadcast();
			break;
			
		case 3:
			outer.showNoticeBadge();
			// 终止广播继续传递
			abortBroadcast();
			break;

		case 4:
			outer.showNoticeBadge();
			// 终止广播继续传递
			abortBroadcast();
			break;
			
		case 5:
			outer.showNoticeBadge();
			// 终止广播继续传递
			abortBroadcast();
			break;
			
		case 7:
			outer.showNoticeBadge();
			// 终止广播继续传递
			abortBroadcast();
			break;
			
		case 8:
			outer.showNoticeBadge();
			// 终止广播继续传递
			abortBroadcast();
			break;
		default:
			break;
		}
	}
}
