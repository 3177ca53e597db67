package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.PublishConditionActivity;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.loader.ImageLoader;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Notices this user published from one notice account. Each item is a map with "noticeMsgId",
 * "title", "msgTime" and "msgId". A row shows the title, the time, how many receivers have read
 * it and how many replies are unread; tapping it opens the receivers' status screen.
 */
public class PublishNoticeAdapter extends BaseAdapter {
	private final Activity activity;
	private final List items;
	private final String noticeId;
	private final LayoutInflater inflater;
	private final PublishNoticeDao noticeDao;
	private final ReplyNoticeDao replyDao;
	private final ImUserDao userDao;
	private final ImageLoader avatarLoader;

	public PublishNoticeAdapter(Activity activity, List items, String noticeId) {
		this.activity = activity;
		this.items = items;
		this.noticeId = noticeId;
		inflater = LayoutInflater.from(activity);
		noticeDao = new PublishNoticeDao(activity);
		replyDao = new ReplyNoticeDao(activity);
		userDao = new ImUserDao(activity);
		avatarLoader = new ImageLoader();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.im_row_chat_history, parent, false);
		}
		ChatHistoryViewHolder holder = ChatHistoryViewHolder.of(view);
		final Map item = (Map) items.get(position);
		final String noticeMsgId = (String) item.get("noticeMsgId");

		ApplyInfo info = userDao.getImUser(noticeId);
		avatarLoader.loadImageWithCache(holder.avatarView, info.getAuthor(), info.getDate());
		holder.nameText.setText((String) item.get("title"));

		String time = (String) item.get("msgTime");
		try {
			holder.timeText.setText(new SimpleDateFormat("MM/dd HH:mm").format(new Date(Long
					.parseLong(time))));
		} catch (NumberFormatException e) {
			holder.timeText.setText("");
		}

		// read receipts of the receivers, and sends that failed
		List msgIds = noticeDao.getMsgIdsByNoticeMsgId(noticeMsgId);
		int read = 0;
		boolean failed = false;
		for (Object id : msgIds) {
			EMMessage msg = EMChatManager.getInstance().getMessage((String) id);
			if (msg == null) {
				continue;
			}
			if (msg.isAcked) {
				read++;
			}
			if (msg.status == EMMessage.Status.FAIL) {
				failed = true;
			}
		}
		holder.messageText.setText("已读 " + read + "/" + msgIds.size());
		holder.stateView.setVisibility(failed ? View.VISIBLE : View.GONE);

		int unreadReplies = 0;
		String userNo = MyApplication.getInstance().getUserInfo().getUserNo();
		for (String id : replyDao.queryMsgIdsExcludingUser(userNo, noticeMsgId)) {
			EMMessage reply = EMChatManager.getInstance().getMessage(id);
			if (reply != null && !reply.isAcked) {
				unreadReplies++;
			}
		}
		if (unreadReplies > 0) {
			holder.unreadText.setText(String.valueOf(unreadReplies));
			holder.unreadText.setVisibility(View.VISIBLE);
		} else {
			holder.unreadText.setVisibility(View.INVISIBLE);
		}

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, PublishConditionActivity.class);
				intent.putExtra("noticeMsgId", noticeMsgId);
				intent.putExtra("noticeId", noticeId);
				activity.startActivity(intent);
			}
		});
		return view;
	}
}
