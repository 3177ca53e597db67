/*
 * Handles a chat broadcast for a new message. It looks the message up by id and keeps only
 * single-chat messages whose msgType attribute is 6. Each one is stored as an unread article title
 * for the current user. If the message belongs to the association on screen, the conversation view
 * is refreshed. Calling abortBroadcast then stops later receivers of an ordered broadcast from
 * seeing it.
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

// 方便接收到新消息后更新UI
class AssoMessageReceiver extends BroadcastReceiver {
	final BriefInterestedActivity activity;

	AssoMessageReceiver(BriefInterestedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		
		String from = intent.getStringExtra("from");
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);

		// Group chat messages are left untouched for other receivers.
		if (message.getChatType() == EMMessage.ChatType.GroupChat) {
			return;
		}
        try{
        	// An EaseMobException from reading any attribute goes to the catch, which logs it and
        	// returns before abortBroadcast, so the broadcast continues.
        	if(message.getIntAttribute("msgType") != 6){
        		return;
        	}
        		
        	AssociationDao dao = AssociationDao.getInstance(context);
			ActivityTitle activityTitle = new ActivityTitle();
			// The chat message id is reused as the article id, and the text body carries the
			// article's content URL.
			activityTitle.setAaId(message.getMsgId());
			activityTitle.setAssoNo(message.getStringAttribute("asso_no"));
			activityTitle.setEditTime(message.getStringAttribute("edit_time"));
			TextMessageBody tmb = (TextMessageBody) message.getBody();
			activityTitle.setContentUrl(tmb.getMessage());
			activityTitle.setNewState(1);
        	dao.insertArticle(activityTitle, activity.userId);
			// The sender association's unread count goes up by one even when that association is
			// the one on screen.
			dao.incrementUnreadCount(activityTitle.getAssoNo(),
					1, activity.userId);
			if (activityTitle.getAssoNo().equals(activity.association.getAssoNo())) {
				activity.loadAllMessages();
				// After the reload, the view scrolls to the last message row.
				activity.messageList.smoothScrollToPosition(activity.messages.size() - 1);
			}
			abortBroadcast();
        }catch(EaseMobException e){
        	e.printStackTrace();
        	return;
        }

		

	}
}
