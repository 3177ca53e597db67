/*
 * Lists the notice accounts this user receives from, one row per map item. Each row reads its data
 * fresh from the two DAOs and the chat SDK on every draw. The unread count comes from the notice's
 * message ids, and the title and time come from its last message.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReceiveNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Rows of the notice accounts this user receives from. Each item is a map with "noticeId" and
 * "noticeName"; a row shows the account's avatar and name, the title and time of its latest notice
 * and how many of its notices are still unread.
 */
public class ConversationAdapter extends ArrayAdapter {
	private final LayoutInflater inflater;
	private final ReceiveNoticeDao noticeDao;
	private final ImUserDao userDao;
	private final ImageLoader avatarLoader;

	public ConversationAdapter(Context context, int resource, List dataSource) {
		super(context, resource, dataSource);
		inflater = LayoutInflater.from(context);
		noticeDao = new ReceiveNoticeDao(context);
		userDao = new ImUserDao(context);
		avatarLoader = new ImageLoader();
	}

	/**
	 * Counts the notice's message ids whose message the SDK still has and has not acked. Ids whose
	 * message is gone are skipped.
	 */
	private int countUnread(String noticeId) {
		int count = 0;
		for (String id : noticeDao.queryMsgIdsOfNotice(noticeId)) {
			EMMessage msg = EMChatManager.getInstance().getMessage(id);
			if (msg != null && !msg.isAcked) {
				count++;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.im_row_chat_history, parent, false);
		}
		ChatHistoryViewHolder holder = ChatHistoryViewHolder.of(view);
		// Items are raw maps; the name falls back to the notice id when noticeName is missing.
		Map item = (Map) getItem(position);
		String noticeId = (String) item.get("noticeId");
		String noticeName = (String) item.get("noticeName");

		ApplyInfo info = userDao.getImUser(noticeId);
		avatarLoader.loadImageWithCache(holder.avatarView, info.getAuthor(), info.getDate());
		holder.nameText.setText(noticeName == null ? noticeId : noticeName);
		// Notice rows never show the send failure mark.
		holder.stateView.setVisibility(View.GONE);

		int unread = countUnread(noticeId);
		if (unread > 0) {
			holder.unreadText.setText(String.valueOf(unread));
			holder.unreadText.setVisibility(View.VISIBLE);
		} else {
			holder.unreadText.setVisibility(View.INVISIBLE);
		}

		// The title comes from the message's title attribute. If reading it throws, the row shows
		// an empty title but still shows the time.
		EMMessage last = EMChatManager.getInstance().getMessage(noticeDao.queryLastMsgId(noticeId));
		if (last != null) {
			String title = "";
			try {
				title = last.getStringAttribute("title");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			holder.messageText.setText(title);
			// Time is shown as two-digit month/day, then hour and minute on a 24-hour clock. A new
			// formatter is built on each draw.
			holder.timeText.setText(new SimpleDateFormat("MM/dd HH:mm").format(new Date(last
					.getMsgTime())));
		} else {
			holder.messageText.setText("");
			holder.timeText.setText("");
		}
		return view;
	}
}
