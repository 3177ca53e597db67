/*
 * Caches the child views of one reply-condition row so ReplyConditionAdapter.getView can rebind a
 * recycled row without repeating the findViewById lookups; the holder is kept in the row's view
 * tag.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ConditionViewHolder{
	public TextView nameView;
	public ImageView avatarView;
	public TextView unreadView;
	public TextView replyInfoView;
	public TextView userReplyView;
	public LinearLayout bottomLayout;
	public Button replyButton;
	public TextView sendStatusView;
	final ReplyConditionAdapter adapter;

	ConditionViewHolder(ReplyConditionAdapter adapter) {
		this.adapter = adapter;
	}
}
