/*
 * Fills the chat-history list, where each row is a map carrying "noticeId" and "noticeName". For
 * each row, getView looks up an avatar through ImUserDao and counts unread messages with
 * countUnread. It then loads the latest title and time from PublishNoticeDao. Rows are recycled,
 * and a ChatHistoryViewHolder stored in the row tag caches the child views.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 聊天历史适配器，整合通知会话与用户数据
 */
public class ChatHistoryAdapter extends ArrayAdapter {
    private PublishNoticeDao conversationDao;
    private ReplyNoticeDao messageDao;
    private LayoutInflater inflater;
    /**
     * This is the same list given to super. So getItem(i) and items.get(i) return the same map.
     */
    private List items;
    private ImageLoader avatarLoader;
    private ImUserDao userDao;
    private HttpRequester helper;

    /**
     * 构造会话适配器，依赖原始数据
     */
    public ChatHistoryAdapter(Context context, int resource, List dataSource) {
        super(context, resource, dataSource);
        this.inflater = LayoutInflater.from(context);
        this.conversationDao = new PublishNoticeDao(context);
        this.helper = new HttpRequester();
        this.items = dataSource;
        avatarLoader = new ImageLoader();
        userDao = new ImUserDao(context);
        messageDao = new ReplyNoticeDao(context);
    }

    /**
     * Asks ReplyNoticeDao for the message ids under this notice that were not sent by the current
     * user. It then counts the ids whose EMMessage has not been acked.
     */
    private int countUnread(String noticeId) {
        int count = 0;
        try {
            // Each id is resolved through EMChatManager on every call, so the cost grows with the
            // number of messages per notice.
            for (String id : (List<String>) messageDao.queryMsgIdsByNoticeExcludingUser(MyApplication.getInstance().getUserInfo().getUserNo(), noticeId)) {
                if (!EMChatManager.getInstance().getMessage(id).isAcked)
                    count++;
            }
        } catch (Exception e) {
            // Any exception during lookup ends the loop, and the count reached so far is returned.
            // For example, a failure on the third id after one unacked message returns 1.
            return count;
        }
        return count;
    }

    /**
     * 提供列表项视图，显示头像、未读数、最新通知标题和时间
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // 获取item布局
        if (view == null) {
            view = inflater.inflate(R.layout.im_row_chat_history, viewGroup, false);
        }
        // The notice id is used as the key both for the avatar lookup and for the notice summary.
        String userName = (String) ((Map) getItem(i)).get("noticeId");
        String noticeName = (String) ((Map) getItem(i)).get("noticeName");
        // A recycled row already has its holder in the tag, so findViewById runs only on a freshly
        // inflated row.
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
        ApplyInfo info = userDao.getImUser(userName);
        // The avatar comes from the cached ImUser record's author and date fields.
        avatarLoader.loadImageWithCache(holder.avatarView, info.getAuthor(), info.getDate());
        // 消息未读数
        int unreadCount = countUnread((String) ((Map) items.get(i)).get("noticeId"));// 根据唯一标志获取未读
        if (unreadCount > 0) {
            holder.unreadText.setText(String.valueOf(unreadCount));
            holder.unreadText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space, so the rest of the row does not
            // shift when the count changes.
            holder.unreadText.setVisibility(View.INVISIBLE);
        }
        Map map = conversationDao.getNoticeSummary(userName);
        // The title, name and time are set only when a summary exists for this notice.
        if (map != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm");
            // The stored time is a string of epoch milliseconds, shown as month/day hour:minute.
            Date date = new Date(Long.parseLong(map.get("time").toString()));
            holder.messageText.setText(map.get("title").toString());
            // Long names are cut. A 20-character name shows its first 15 characters plus "..",
            // while a 15-character name is shown whole.
            if (noticeName.length() > 15) {
                holder.nameText.setText(noticeName.substring(0, 15) + "..");
            } else {
                holder.nameText.setText(noticeName);
            }
            holder.timeText.setText(sdf.format(date));
        }
        return view;
    }
}
