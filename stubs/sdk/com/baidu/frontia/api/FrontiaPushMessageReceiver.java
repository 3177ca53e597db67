/*
 * Stand-in for the Baidu Frontia push SDK's FrontiaPushMessageReceiver: a BroadcastReceiver that
 * turns the push service's broadcasts into the callbacks that the app's subclasses override.
 *
 * Broadcasts it handles (the Baidu push actions and extra names):
 *  - ACTION_MESSAGE ("com.baidu.android.pushservice.action.MESSAGE"), a pass-through push message:
 *    onMessage(context, extra "message_string", extra "extra_extra_custom_content").
 *    This is how a push message reaches the app: send this broadcast (e.g. from a test).
 *  - ACTION_RECEIVE ("com.baidu.android.pushservice.action.RECEIVE"), the answer to a PushManager
 *    call, sent by PushManager: extra "method" names the call, "error_msg" is the error code
 *    (0 = success). "method_bind" gives onBind(context, code, "app_id", "user_id", "channel_id",
 *    "request_id"); "method_set_tags" gives onSetTags(context, code, "tags", "fail_tags",
 *    "request_id").
 *  - ACTION_NOTIFICATION_CLICK ("com.baidu.android.pushservice.action.notification.CLICK"):
 *    onNotificationClicked(context, "notification_title", "notification_content",
 *    "extra_extra_custom_content").
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {

    public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    public static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    public static final String ACTION_NOTIFICATION_CLICK =
            "com.baidu.android.pushservice.action.notification.CLICK";

    public static final String EXTRA_MESSAGE = "message_string";
    public static final String EXTRA_CUSTOM_CONTENT = "extra_extra_custom_content";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(EXTRA_MESSAGE),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        } else if (ACTION_RECEIVE.equals(action)) {
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_msg", 0);
            String requestId = intent.getStringExtra("request_id");
            if ("method_bind".equals(method)) {
                onBind(context, errorCode, intent.getStringExtra("app_id"),
                        intent.getStringExtra("user_id"), intent.getStringExtra("channel_id"),
                        requestId);
            } else if ("method_set_tags".equals(method)) {
                onSetTags(context, errorCode, listExtra(intent, "tags"),
                        listExtra(intent, "fail_tags"), requestId);
            }
        } else if (ACTION_NOTIFICATION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra("notification_title"),
                    intent.getStringExtra("notification_content"),
                    intent.getStringExtra(EXTRA_CUSTOM_CONTENT));
        }
    }

    private static List<String> listExtra(Intent intent, String name) {
        ArrayList<String> list = intent.getStringArrayListExtra(name);
        return list != null ? list : new ArrayList<String>();
    }

    public abstract void onBind(Context context, int errorCode, String appId, String userId,
            String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags,
            List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags,
            String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description,
            String customContentString);
}
