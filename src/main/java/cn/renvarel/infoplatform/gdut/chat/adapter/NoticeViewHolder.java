package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one received notice row, kept as the row's tag.
 */
final class NoticeViewHolder {
	final NoticeAdapter adapter;

	ImageView noticeIcon;
	ImageView replyIcon;
	ImageView readStatusIcon;
	ImageView myReplyIcon;
	ImageView receiveReplyIcon;

	TextView titleText;
	TextView timeText;
	TextView contentText;
	TextView replyText;
	TextView affirmText;
	TextView myReplyName;
	TextView myReplyMessage;
	TextView receiveReplyMineName;
	TextView receiveReplyName;
	TextView receiveReplyMessage;

	LinearLayout replyLayout;
	LinearLayout myReplyLayout;
	LinearLayout otherReplyLayout;
	LinearLayout receiveStatusLayout;

	NoticeViewHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
}
