/* Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): gives the texts of the new-message notification. */
package com.easemob.chat;

public interface OnMessageNotifyListener {
    /** The ticker text for one new message. */
    String onNewMessageNotify(EMMessage message);

    /** The content text, given how many users sent how many messages since the notifications were last cleared. */
    String onLatestMessageNotify(EMMessage message, int fromUsersNum, int messageNum);

    /** The title; null keeps the application's label. */
    String onSetNotificationTitle(EMMessage message);
}
