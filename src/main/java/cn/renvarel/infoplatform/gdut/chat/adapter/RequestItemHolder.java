package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Cached views of one notice account search result, kept as the row's tag.
 */
final class RequestItemHolder {
	final ContactNotifyAdapter adapter;

	ImageView avatar;
	TextView nameView;
	TextView genderView;
	TextView academyView;
	TextView briefView;
	LinearLayout addFriendButton;

	RequestItemHolder(ContactNotifyAdapter adapter) {
		this.adapter = adapter;
	}
}
