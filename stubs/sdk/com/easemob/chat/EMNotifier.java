/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): tells the user about new messages. notifyOnNewMsg
 * plays the notification sound and/or vibrates as EMChatOptions say; a message that arrives while none of the app's
 * activities is visible, and that no receiver of the app has taken (aborted its new-message broadcast), also gets a
 * status-bar notification whose texts come from the app's OnMessageNotifyListener and whose tap opens the Intent from
 * the app's OnNotificationClickListener. EMChatManager.activityResumed clears it.
 */
package com.easemob.chat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Vibrator;
import java.util.HashSet;
import java.util.Set;

public class EMNotifier {
    static final int NOTIFY_ID = 341;
    private static final String CHANNEL = "easemob_chat";
    private static final long QUIET_MS = 1000;
    private static EMNotifier instance;

    private final Context context;
    private final Set<String> fromUsers = new HashSet<>();
    private int messageCount;
    private long lastNotifyTime;

    private EMNotifier(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized EMNotifier getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new EMNotifier(app);
        }
        return instance;
    }

    /** Sound and/or vibration for a new message (at most once a second), if notifications are on. */
    public synchronized void notifyOnNewMsg() {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        if (!options.getNotificationEnable()) {
            return;
        }
        long now = System.currentTimeMillis();
        if (now - lastNotifyTime < QUIET_MS) {
            return;
        }
        lastNotifyTime = now;
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringer = audio == null ? AudioManager.RINGER_MODE_NORMAL : audio.getRingerMode();
        if (ringer == AudioManager.RINGER_MODE_SILENT) {
            return;
        }
        try {
            if (options.getNoticedByVibrate()) {
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (vibrator != null) {
                    vibrator.vibrate(new long[]{0, 180, 80, 120}, -1);
                }
            }
            if (options.getNoticedBySound() && ringer == AudioManager.RINGER_MODE_NORMAL) {
                Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                if (ringtone != null) {
                    ringtone.play();
                }
            }
        } catch (RuntimeException e) {
            // no vibrator permission or no sound: the notification itself still counts
        }
    }

    /** Hears the new-message broadcasts last of all receivers, so those that an app receiver aborted never come here. */
    void listen() {
        IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
        filter.setPriority(IntentFilter.SYSTEM_LOW_PRIORITY);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
                if (message != null && !EMChat.getInstance().isInForeground()) {
                    notifyChatMsg(message);
                }
            }
        }, filter);
    }

    /** Shows (or updates) the status-bar notification for a message received while the app is in the background. */
    synchronized void notifyChatMsg(EMMessage message) {
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        if (!options.getNotificationEnable()) {
            return;
        }
        messageCount++;
        fromUsers.add(message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom());
        CharSequence appName = context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
        OnMessageNotifyListener texts = options.notifyListener;
        String ticker = texts == null ? null : texts.onNewMessageNotify(message);
        String content = texts == null ? null : texts.onLatestMessageNotify(message, fromUsers.size(), messageCount);
        String title = texts == null ? null : texts.onSetNotificationTitle(message);
        if (ticker == null) {
            ticker = message.getFrom() + ": " + describe(message);
        }
        if (content == null) {
            content = fromUsers.size() + "个联系人发来" + messageCount + "条消息";
        }
        if (title == null) {
            title = appName.toString();
        }
        Intent intent = null;
        if (options.notificationClickListener != null) {
            intent = options.notificationClickListener.onNotificationClick(message);
        }
        if (intent == null || intent.getComponent() == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, appName, NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        int icon = context.getApplicationInfo().icon;
        builder.setSmallIcon(icon != 0 ? icon : android.R.drawable.stat_notify_chat)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setTicker(ticker)
                .setContentTitle(title)
                .setContentText(content);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            builder.setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
        notifyOnNewMsg();
    }

    /** Clears the notification and its counts (the user is looking at the app). */
    synchronized void reset() {
        messageCount = 0;
        fromUsers.clear();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFY_ID);
        }
    }

    private static String describe(EMMessage message) {
        switch (message.getType()) {
            case TXT:
                return ((TextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            default:
                return "[文件]";
        }
    }
}
