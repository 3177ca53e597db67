package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for article rows. A type of 0 matches the article view type.
 */
class ArticleViewHolder {
	final InterestedBriefAdapter adapter;
	final int type;

	ImageView titleImage;
	TextView titleText;
	TextView dateText;
	TextView timeText;
	TextView digestText;

	ArticleViewHolder(InterestedBriefAdapter a) {
		adapter = a;
		type = 0;
	}
}
