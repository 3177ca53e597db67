/*
 * Opens a screen for a tapped notice tile. It decides by position: the last tile, or any tile when
 * the adapter count is zero, opens CreateNoticeIdActivity. Other tiles open NoticeIdInfoActivity
 * with that notice's fields.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.CreateNoticeIdActivity;
import cn.renvarel.infoplatform.gdut.chat.activity.NoticeIdInfoActivity;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo2;

/**
 * 通知点击处理器，触发后区分创建页和详情页通过Intent跳转并携带通知数据
 */
final class NoticeClickListener implements View.OnClickListener {
    final NotificationAdapter chatAdapter;
    int position = 0;

    /**
     * 构造通知点击监听器，依赖位置
     */
    public NoticeClickListener(NotificationAdapter adapter, int pos) {
        chatAdapter = adapter;
        position = pos;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // For example, with a count of 4, positions 0 to 2 open the detail screen and position 3
        // opens create. This works only if the list keeps its create entry last.
        if (chatAdapter.count != 0 && position != chatAdapter.count - 1) {
            intent.setClass(chatAdapter.context, NoticeIdInfoActivity.class);
            intent.putExtra("brief", ((ApplyInfo2) chatAdapter.items.get(position)).getBrief());
            intent.putExtra("createTime", ((ApplyInfo2) chatAdapter.items.get(position)).getCreateTime());
            // Name, id and avatar are trimmed before sending, but brief and createTime are not. A
            // null value in any of the three would throw.
            intent.putExtra("noticeName", ((ApplyInfo2) chatAdapter.items.get(position)).getNoticeName().trim());
            intent.putExtra("noticeId", ((ApplyInfo2) chatAdapter.items.get(position)).getNoticeId().trim());
            intent.putExtra("avatar", ((ApplyInfo2) chatAdapter.items.get(position)).getAvatar().trim());
        } else {
            intent.setClass(chatAdapter.context, CreateNoticeIdActivity.class);
        }
        chatAdapter.context.startActivity(intent);
    }
}
