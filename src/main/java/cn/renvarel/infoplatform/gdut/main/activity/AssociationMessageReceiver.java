/*
 * Handles a broadcast that carries an EaseMob message id by looking the message up in the chat
 * manager. When the message's integer msgType attribute is 6, it stores the message as an
 * association article for the current user, raises that association's unread count by one and sets
 * the hasMessageTip preference. Other types are ignored, and an EaseMobException from reading
 * attributes is printed and ends the handling.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.exceptions.EaseMobException;

class AssociationMessageReceiver extends BroadcastReceiver{
	final HomeAty homeAty;
	AssociationMessageReceiver(HomeAty homeAty) {
		this.homeAty = homeAty;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String from = intent.getStringExtra("from");
		String msgId = intent.getStringExtra("msgid");
		EMMessage message = EMChatManager.getInstance().getMessage(msgId);
		AssociationDao dao = AssociationDao.getInstance(context);
		ActivityTitle title = new ActivityTitle();
		try {
			int msgType = message.getIntAttribute("msgType");
			// 社团资讯消息
			if (msgType == 6) {
				title.setAaId(message.getMsgId());
				title.setAssoNo(message.getStringAttribute("asso_no"));
				title.setEditTime(message.getStringAttribute("edit_time"));
				// The article link is the text body of the message itself.
				title.setContentUrl(((TextMessageBody)message.getBody()).getMessage());
				title.setNewState(1);
				dao.insertArticle(title, homeAty.userId);
				// The counter is keyed by the association number set on the title above, so
				// setAssoNo must run before this call.
				dao.incrementUnreadCount(title.getAssoNo(), 1, homeAty.userId);
				homeAty.prefs.edit().putBoolean("hasMessageTip", true).commit();
			}
			
			
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
}
