/*
 * Caches the icon and label of one notice tile, kept in the tile's tag.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通知列表项视图持有者
 */
final class NotificationViewHolder {
    final NotificationAdapter chatAdapter;

    ImageView iconView;
    TextView idText;

    NotificationViewHolder(NotificationAdapter adapter) {
        chatAdapter = adapter;
    }
}
