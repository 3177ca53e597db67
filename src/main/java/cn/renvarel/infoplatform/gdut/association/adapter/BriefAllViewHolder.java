package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches row views of BriefAllAdapter between binds.
 */
class BriefAllViewHolder {
	final BriefAllAdapter adapter;
	ImageView headImage;
	ImageView titleImage; 
	TextView titleText;
	TextView nameText;
	TextView timeText;
	TextView digestText;
	
	BriefAllViewHolder(BriefAllAdapter a) {
		adapter = a;
	}
}
