/*
 * Comparator over ChatContact objects. Each comparison looks up the contact's Easemob conversation
 * and scans every message in it, so sorting costs one full message scan per compared contact.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.Comparator;

/**
 * Orders conversations by their latest chat (msgType 1) message, newest first.
 */
class ConversationComparator implements Comparator {
	final ConversationListFragment fragment;

	ConversationComparator(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	/** time of the latest chat message with the user, or 0 when there is none */
	private long lastChatTime(ChatContact contact) {
		long time = 0;
		EMConversation conversation = EMChatManager.getInstance().getConversation(
				contact.getUsername());
		if (conversation == null) {
			return time;
		}
		for (Object obj : conversation.getAllMessages()) {
			EMMessage msg = (EMMessage) obj;
			// Messages of other types are skipped. A contact whose messages are all of other types
			// gets time 0, the same as a contact with no conversation, and sorts last.
			if (MessageHelper.getMessageType(msg) == 1 && msg.getMsgTime() > time) {
				time = msg.getMsgTime();
			}
		}
		return time;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		long left = lastChatTime((ChatContact) lhs);
		long right = lastChatTime((ChatContact) rhs);
		// Equal times give 0, including two contacts at 0. For example, left 200 and right 100
		// gives -1, so the left contact comes first.
		if (left == right) {
			return 0;
		}
		return left > right ? -1 : 1;
	}
}
