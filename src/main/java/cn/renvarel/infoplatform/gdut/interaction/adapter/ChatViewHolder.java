/*
 * Holds one chat row's time, avatar and text views for both sides, so recycled rows skip repeated
 * findViewById lookups.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ChatViewHolder {

	TextView timeView;
	ImageView otherAvatar;
	TextView otherContent;
	ImageView myAvatar;
	TextView myContent;
	final ChatAdapter adapter;

	ChatViewHolder(ChatAdapter this$0) {
		adapter = this$0;
	}
}
