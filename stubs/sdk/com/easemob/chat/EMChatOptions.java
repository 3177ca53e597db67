/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): the options the app sets on the chat client —
 * notification on/off, sound, vibration, speaker for voice playback, invitations accepted automatically, roster
 * kept, and the app's notification text and click listeners.
 */
package com.easemob.chat;

public class EMChatOptions {
    private boolean acceptInvitationAlways = true;
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;
    private boolean useRoster;
    OnNotificationClickListener notificationClickListener;
    OnMessageNotifyListener notifyListener;

    /** When true, a contact invitation is accepted as soon as it arrives (the app's listener then hears "added"). */
    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    /** When false, new messages raise no notification, sound or vibration. */
    public void setNotificationEnable(boolean value) {
        notificationEnable = value;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    /** When true, the roster (contact user names) is fetched from the relay at login and kept up to date. */
    public void setUseRoster(boolean value) {
        useRoster = value;
    }

    public boolean getUseRoster() {
        return useRoster;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    public void setNotifyText(OnMessageNotifyListener listener) {
        notifyListener = listener;
    }
}
