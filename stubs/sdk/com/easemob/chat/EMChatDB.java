/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the message store's ack update (the store is EMChatManager's). */
package com.easemob.chat;

public class EMChatDB {
    private static final EMChatDB INSTANCE = new EMChatDB();

    private EMChatDB() {
    }

    public static EMChatDB getInstance() {
        return INSTANCE;
    }

    /** Records whether the stored message with this id is acked. */
    public void updateMessageAck(String msgId, boolean acked) {
        EMMessage message = EMChatManager.getInstance().getMessage(msgId);
        if (message != null) {
            message.isAcked = acked;
        }
    }
}
