package cn.renvarel.infoplatform.gdut.association.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for the user's own messages. progressBar and resendButton show the send state.
 */
class MessageRightViewHolder {
	final InterestedBriefAdapter adapter;
	final int type;

	ImageView headImage;
	TextView contentText;
	TextView timeText;
	View progressBar;
	View resendButton;

	MessageRightViewHolder(InterestedBriefAdapter a) {
		adapter = a;
		type = 2;
	}
}
