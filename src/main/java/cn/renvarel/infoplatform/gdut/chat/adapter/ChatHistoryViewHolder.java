package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 聊天历史列表项视图持有者
 */
class ChatHistoryViewHolder {
    /**
     * Views of one history row, stored in the row's tag.
     */
    TextView nameText;
    TextView unreadText;
    TextView messageText;
    TextView timeText;
    ImageView avatarView;
    View stateView;
    RelativeLayout itemLayout;
}
