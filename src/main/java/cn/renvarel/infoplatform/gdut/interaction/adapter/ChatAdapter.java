/*
 * Shows a private chat as a list of VoteInfo messages, each row holding both an "other" and a "me"
 * avatar and text view. getView recycles rows through ChatViewHolder and shows exactly one side,
 * chosen by the message's send type "0" (received) or "1" (sent). Avatar images come from the two
 * fixed URLs given to the constructor, and avatar clicks open profiles through the chat listeners,
 * which read this adapter's fields.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.interaction.model.VoteInfo;

import java.util.ArrayList;

/**
 * 私聊页面聊天记录的adapter
 */

public class ChatAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	/**
	 * The viewer's own user id, opened by ChatSelfAvatarClickListener when the "me" avatar is
	 * clicked.
	 */
	String userId;
	private String myAvatarUrl;
	private String otherAvatarUrl;
	private ImageLoader imageLoader;

	public ChatAdapter(Context context, ArrayList items, String userId, String myAvatarUrl, String otherAvatarUrl) {
		this.context = context;
		this.items = items;
		this.userId = userId;
		this.myAvatarUrl = myAvatarUrl;
		this.otherAvatarUrl = otherAvatarUrl;
		imageLoader = new ImageLoader(context, "interaction");
	}

	/**
	 * 清空当前所有聊天记录
	 */
	public void clearItems() {
		if (this.items != null) {
			// Clears the caller's list in place, since the adapter holds the same reference.
			this.items.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 点击加载更多的时候 在下面添加新项
	 */
	public void appendItems(ArrayList otherItems) {
		// A null or empty list adds nothing but still triggers the notify.
		if (otherItems != null && otherItems.size() > 0) {
			for (int i = 0; i < otherItems.size(); i++) {
				items.add(otherItems.get(i));
			}
		}
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder = null;
		// Rows are recycled; a reused row keeps the visibility and text of the message it showed
		// before, so each branch below must reset every view.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.interaction_lv_chatting_item, null);
			holder = new ChatViewHolder(this);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_chatting_reply_time);
			holder.otherAvatar = (ImageView) convertView.findViewById(R.id.iv_chatting_user_head_other);
			holder.otherContent = (TextView) convertView.findViewById(R.id.tv_chatting_content_other);
			holder.myAvatar = (ImageView) convertView.findViewById(R.id.iv_chatting_user_head_me);
			holder.myContent = (TextView) convertView.findViewById(R.id.tv_chatting_content_me);
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		// 得到时间
		String timeString = "";
		// The reply time is shown as stored, without relative formatting.
		timeString = ((VoteInfo) items.get(position)).getReplyTime();
		holder.timeView.setText(timeString);
		// 判断聊天信息是否为对面发送给我的
		if (((VoteInfo) items.get(position)).getSendType().equals("0")) {
			// 因为是对方发过来的信息，所以我头像要隐藏
			holder.myAvatar.setVisibility(View.INVISIBLE);
			holder.myContent.setVisibility(View.GONE);
			// 设置对方说的话可见
			holder.otherAvatar.setVisibility(View.VISIBLE);

			// 点击头像会跳到对方的个人信息页
			holder.otherAvatar.setOnClickListener(new ChatAvatarClickListener(this, position));

			holder.otherContent.setVisibility(View.VISIBLE);
			// Every received message uses the same otherAvatarUrl, whatever the message's own user
			// id.
			imageLoader.displayImage(otherAvatarUrl, holder.otherAvatar, false);
			holder.otherContent.setText(((VoteInfo) items.get(position)).getMessageContent());
		} else if (((VoteInfo) items.get(position)).getSendType().equals("1")) {
			// 那么是我发送过去说的话，所以对方那里隐藏
			holder.otherAvatar.setVisibility(View.INVISIBLE);
			holder.otherContent.setVisibility(View.GONE);

			// 设置我自己可见
			holder.myAvatar.setVisibility(View.VISIBLE);

			// 点击自己头像会跳到自己的个人信息页
			holder.myAvatar.setOnClickListener(new ChatSelfAvatarClickListener(this));

			// Sent messages all use myAvatarUrl; the click opens the adapter's userId rather than
			// an id from the message.
			holder.myContent.setVisibility(View.VISIBLE);
			imageLoader.displayImage(myAvatarUrl, holder.myAvatar, false);
			holder.myContent.setText(((VoteInfo) items.get(position)).getMessageContent());

		}
		return convertView;
	}
}
