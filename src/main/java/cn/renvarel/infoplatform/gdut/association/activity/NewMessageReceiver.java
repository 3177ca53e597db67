/*
 * Receives chat new-message broadcasts for MessageListActivity and turns those whose msgType is 6
 * into stored article entries. It fetches the message by its id, copies the association number,
 * edit time and text body into an ActivityTitle marked new, and saves it. It then raises the
 * unread count by one and redraws the list.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

class NewMessageReceiver extends BroadcastReceiver {

	final MessageListActivity activity;

	NewMessageReceiver(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		intent.getStringExtra("from");
		// 消息id
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		try {
			// Messages of any other type are left alone, and the broadcast goes on to
			// lower-priority receivers.
			if (message.getIntAttribute("msgType") == 6) {
				AssociationDao dao = AssociationDao.getInstance(context);
				ActivityTitle aTitle = new ActivityTitle();
				aTitle.setAssoNo(message.getStringAttribute("asso_no"));
				aTitle.setEditTime(message.getStringAttribute("edit_time"));
				// The text body is stored as the article's content URL.
				aTitle.setContentUrl(((TextMessageBody) message.getBody()).getMessage());
				aTitle.setNewState(1);
				dao.insertArticle(aTitle, activity.userId);
				dao.incrementUnreadCount(aTitle.getAssoNo(), 1, activity.userId);
				activity.reloadDisplayList();
				activity.refreshAdapter();
				// 已处理，停止广播继续传递
				abortBroadcast();
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
}
