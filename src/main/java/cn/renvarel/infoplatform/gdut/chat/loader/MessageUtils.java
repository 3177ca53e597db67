/*
 * Deletes a message by id from the conversation named by its recipient and from the one named by
 * its sender. Any exception is printed and ignored, so a failed first removal skips the second.
 */
package cn.renvarel.infoplatform.gdut.chat.loader;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

public class MessageUtils{
	public static void removeMessage(String id) {
		try {
			EMMessage emMessage = EMChatManager.getInstance()
					.getMessage(id);
			EMConversation conversation;
			conversation = EMChatManager.getInstance().getConversation(
					emMessage.getTo());
			conversation.removeMessage(id);
			conversation = EMChatManager.getInstance().getConversation(
					emMessage.getFrom());
			conversation.removeMessage(id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
