/*
 * Holds the child views of one AttendedListAdapter row, including its action button, so recycled
 * rows skip repeated view lookups.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * item组件持有者，便于重用
 */
class MessageItemHolder {
    ImageView avatarView;
    TextView titleView;
    ImageView iconView;
    TextView contentView;
    Button actionButton;
    final AttendedListAdapter adapter;

    MessageItemHolder(AttendedListAdapter adapter) {
        this.adapter = adapter;
    }
}
