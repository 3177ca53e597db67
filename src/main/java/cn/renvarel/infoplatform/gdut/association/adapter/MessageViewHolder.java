/*
 * Holds one message row's avatar, name, time, content and badge views, stored as the row tag so
 * recycled rows can reuse them.
 */
package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.association.view.BadgeView;

class MessageViewHolder{
	final MessageListAdapter adapter;
	ImageView avatar;
	TextView name, time, content;
	BadgeView badge;
	MessageViewHolder(MessageListAdapter adapter){
		this.adapter = adapter;
	}
}
