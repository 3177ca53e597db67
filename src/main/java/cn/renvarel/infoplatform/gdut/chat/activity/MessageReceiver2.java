/*
 * Broadcast receiver for new chat messages while ReceiveNotificationActivity is open. It fetches
 * the message by its "msgid" extra, passes it to MessageHelper.notifyNewMessage with types 2 and
 * 5, and refreshes the list for those same types.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

class MessageReceiver2
	extends BroadcastReceiver
{
	final ReceiveNotificationActivity activity;

	MessageReceiver2(ReceiveNotificationActivity receiveNotificationActivity)
	{
		activity = receiveNotificationActivity;
	}

	public void onReceive(Context context, Intent intent)
	{
		String msgId = intent.getStringExtra((new StringBuilder("msgid")).toString());
		EMMessage emMessage = EMChatManager.getInstance().getMessage(msgId);
		MessageHelper.notifyNewMessage(activity, emMessage, new int[] {
				2, 5 });
		// A message without a msgType attribute throws; the exception is caught and the type stays
		// 0.
		int msgType = 0;
		try
		{
			msgType = emMessage.getIntAttribute("msgType");
		}
		catch (EaseMobException e) { }
		if (msgType == 2 || msgType == 5)
			activity.refreshList();
		// Every type except 6 stops the ordered broadcast here, so later receivers see only type 6
		// messages. A type 0 message is therefore consumed without a refresh.
		if (msgType != 6)
			abortBroadcast();
	}
}
