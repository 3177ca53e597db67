/*
 * Holds a reply row's avatar, name, time, content and reply button; AbstractDetailAdapter builds a
 * new one for every reply row it inflates.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

//回复项的ViewHolder
class DetailViewHolder {

	ImageView headImage;
	TextView userName;
	TextView releaseTime;
	TextView replyContent;
	Button replyButton;
	final AbstractDetailAdapter adapter;

	DetailViewHolder(AbstractDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
