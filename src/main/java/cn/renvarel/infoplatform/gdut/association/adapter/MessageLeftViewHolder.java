package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for messages from the association. A type of 1 matches its view type.
 */
class MessageLeftViewHolder {
	final InterestedBriefAdapter adapter;
	final int type;

	ImageView headImage;
	TextView contentText;
	TextView timeText;

	MessageLeftViewHolder(InterestedBriefAdapter a) {
		adapter = a;
		type = 1;
	}
}
