package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Tapping a received notice confirms it as read: the sender gets a read ack and the row shows
 * "已读".
 */
class ItemClickListener implements View.OnClickListener {
	final NoticeAdapter adapter;
	private final String msgId;
	private final String from;
	private final ImageView statusIcon;
	private final TextView affirmText;

	ItemClickListener(NoticeAdapter adapter, String msgId, String from, ImageView statusIcon,
			TextView affirmText) {
		this.adapter = adapter;
		this.msgId = msgId;
		this.from = from;
		this.statusIcon = statusIcon;
		this.affirmText = affirmText;
	}

	@Override
	public void onClick(View v) {
		adapter.markRead(msgId, from, statusIcon, affirmText);
	}
}
