/*
 * Carries out a confirmed delete of the notice at the long-pressed position. The message leaves
 * its sender's conversation, every reply message linked to it is removed, its rows are dropped
 * from both notice tables, and the notification screen reloads.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;

import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNotificationActivity;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageUtils;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.List;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteLongClickListener parent;

	DeleteConfirmListener(DeleteLongClickListener parent) {

		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		//删除这条通知原信息的回复，回复里可能包含了系信通知号回复，需要一并删除
		List list = parent.adapter.replyDao
				.queryMsgIdsByToMsgId(((EMMessage) parent.adapter.messages
						.get(parent.position)).getMsgId());

		EMConversation conversation = EMChatManager.getInstance()
				.getConversation(
						((EMMessage) parent.adapter.messages.get(parent.position)).getFrom());

		conversation.removeMessage(((EMMessage) parent.adapter.messages.get(parent.position))
				.getMsgId());
		
		// The reply ids were read before deleteByToMsgId below runs; reading them after that call
		// would find no ids left to remove.
		for (Object obj : list) {
			MessageUtils.removeMessage((String) obj);
		}

		parent.adapter.applyDao.deleteByMsgId(((EMMessage) parent.adapter.messages.get(
				parent.position)).getMsgId());

		parent.adapter.replyDao.deleteByToMsgId(((EMMessage) parent.adapter.messages.get(parent.position)).getMsgId());

		ReceiveNotificationActivity.getInstance().refreshList();
	}

}
