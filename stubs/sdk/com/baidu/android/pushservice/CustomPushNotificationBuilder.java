/*
 * Stand-in for the Baidu push SDK's CustomPushNotificationBuilder: the notification style
 * (custom layout and the ids of its icon/title/text views, flags, defaults, status-bar icon,
 * layout drawable) that the app registers with PushManager.setNotificationBuilder. It keeps what
 * the app sets; ids of 0 (a resource not found by getIdentifier) are accepted as they are.
 */
package com.baidu.android.pushservice;

import android.content.Context;

public class CustomPushNotificationBuilder {

    final Context context;
    final int layoutId;
    final int iconViewId;
    final int titleViewId;
    final int textViewId;
    int notificationFlags;
    int notificationDefaults;
    int statusbarIcon;
    int layoutDrawable;

    public CustomPushNotificationBuilder(Context context, int layoutId, int iconViewId,
            int titleViewId, int textViewId) {
        this.context = context;
        this.layoutId = layoutId;
        this.iconViewId = iconViewId;
        this.titleViewId = titleViewId;
        this.textViewId = textViewId;
    }

    public void setNotificationFlags(int flags) {
        notificationFlags = flags;
    }

    public void setNotificationDefaults(int defaults) {
        notificationDefaults = defaults;
    }

    public void setStatusbarIcon(int iconId) {
        statusbarIcon = iconId;
    }

    public void setLayoutDrawable(int drawableId) {
        layoutDrawable = drawableId;
    }
}
