/*
 * Caches the child views of one chat-history row, so a recycled row can be refilled without
 * searching its view tree again.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 聊天历史列表项视图持有者
 */
class ChatHistoryViewHolder {
    /**
     * Every field is filled from the row layout by fixed ids. A field is null if the layout lacks
     * that id.
     */
    TextView nameText;
    TextView unreadText;
    TextView messageText;
    TextView timeText;
    ImageView avatarView;
    /**
     * Kept as a plain View, so any view type with this id works.
     */
    View stateView;
    RelativeLayout itemLayout;

    /** The holder kept in the row's tag; made from the row's views and stored there on first use. */
    static ChatHistoryViewHolder of(View view) {
        ChatHistoryViewHolder holder = (ChatHistoryViewHolder) view.getTag();
        if (holder == null) {
            holder = new ChatHistoryViewHolder();
            holder.nameText = (TextView) view.findViewById(R.id.name);
            holder.unreadText = (TextView) view.findViewById(R.id.unread_msg_number);
            holder.messageText = (TextView) view.findViewById(R.id.message);
            holder.timeText = (TextView) view.findViewById(R.id.time);
            holder.avatarView = (ImageView) view.findViewById(R.id.avatar);
            holder.stateView = view.findViewById(R.id.msg_state);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.list_item_layout);
            view.setTag(holder);
        }
        return holder;
    }
}
