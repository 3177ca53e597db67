/*
 * Keeps a second list holding only the conversation messages whose MessageHelper type code is 1.
 * Positions passed to getMessage and the value from count refer to this filtered list, not the
 * full conversation.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 已过滤消息封装，封装原始消息及过滤后消息，提供统一数据访问，chatAdapter为外部类
 */
final class FilteredMessageList {
    final ChatAdapter chatAdapter;
    List filteredMessages;
    EMConversation conversation;
    List allMessages;

    /**
     * 构造已过滤消息封装，依赖会话对象
     */
    public FilteredMessageList(ChatAdapter adapter, EMConversation conv) {
        this.chatAdapter = adapter;
        filteredMessages = new ArrayList();
        conversation = conv;
        // The constructor filters at once, so count is valid right after construction.
        allMessages = conversation.getAllMessages();
        filterMessages();
    }

    /**
     * Appends matches to filteredMessages without clearing first, so every caller must clear the
     * list beforehand.
     */
    private void filterMessages() {
        for (Object obj : allMessages) {
            EMMessage msg = (EMMessage) obj;
            if (MessageHelper.getMessageType(msg) == 1) {
                filteredMessages.add(msg);
            }
        }
    }

    public EMMessage getMessage(int index) {
        return (EMMessage) filteredMessages.get(index);
    }

    public void refresh() {
        // Clearing before refiltering stops every refresh from adding each match a second time.
        if (filteredMessages.size() > 0) {
            filteredMessages.clear();
        }
        // The conversation is read again, so messages added since the last refresh are included.
        allMessages = conversation.getAllMessages();
        filterMessages();
    }

    public int count() {
        return filteredMessages.size();
    }
}
