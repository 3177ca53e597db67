/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the messages exchanged with one user (or one group) by
 * the logged-in account, oldest first, with the unread count. Like the real one it keeps every stored message but
 * shows a window of the latest ones (getAllMessages); loadMoreMsgFromDB pages older ones into the window.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EMConversation {
    /** How many of the latest messages the window holds when the account's conversations are loaded. */
    static final int WINDOW = 20;

    private final String username;
    /** Every stored message, oldest first. */
    private final List<EMMessage> stored = new ArrayList<>();
    /** The window shown to the app, a tail of stored, oldest first. */
    private final List<EMMessage> messages = Collections.synchronizedList(new ArrayList<>());

    EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }

    public synchronized void addMessage(EMMessage message) {
        if (message == null || indexOf(stored, message.getMsgId()) >= 0) {
            return;
        }
        stored.add(message);
        messages.add(message);
    }

    public synchronized EMMessage getMessage(String msgId) {
        int i = indexOf(stored, msgId);
        return i < 0 ? null : stored.get(i);
    }

    /** The loaded messages, oldest first (a live list, as the real one gives). */
    public List<EMMessage> getAllMessages() {
        return messages;
    }

    /** How many messages are stored with this user. */
    public synchronized int getMsgCount() {
        return stored.size();
    }

    /** Marks every message of the conversation read. */
    public synchronized void resetUnsetMsgCount() {
        for (EMMessage m : stored) {
            m.unread = false;
        }
    }

    public synchronized void removeMessage(String msgId) {
        int i = indexOf(stored, msgId);
        if (i >= 0) {
            EMMessage m = stored.remove(i);
            messages.remove(m);
        }
    }

    /** Loads into the window, and returns, up to pageSize stored messages older than startMsgId. */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        return loadOlder(startMsgId, pageSize, EMMessage.ChatType.Chat);
    }

    /** As loadMoreMsgFromDB, for a group's conversation. */
    public synchronized List<EMMessage> loadMoreGroupMsgFromDB(String startMsgId, int pageSize) {
        return loadOlder(startMsgId, pageSize, EMMessage.ChatType.GroupChat);
    }

    private List<EMMessage> loadOlder(String startMsgId, int pageSize, EMMessage.ChatType chatType) {
        int end = indexOf(stored, startMsgId);
        List<EMMessage> page = new ArrayList<>();
        for (int i = end - 1; i >= 0 && page.size() < pageSize; i--) {
            EMMessage m = stored.get(i);
            if (m.getChatType() == chatType && !messages.contains(m)) {
                page.add(0, m);
            }
        }
        messages.addAll(0, page);
        return page;
    }

    /** Narrows the window to the latest messages (done when the account's conversations are loaded at login). */
    synchronized void loadWindow() {
        messages.clear();
        messages.addAll(stored.subList(Math.max(0, stored.size() - WINDOW), stored.size()));
    }

    public synchronized EMMessage getLastMessage() {
        return stored.isEmpty() ? null : stored.get(stored.size() - 1);
    }

    private static int indexOf(List<EMMessage> list, String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (msgId.equals(list.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
