/*
 * Holds every child view of a TeamDetailAdapter2 row. Most fields are set once when the row is
 * inflated, while thumbnailViews is rebuilt on each bind to match the number of thumbnails shown.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * item组件Holder，便于重用
 */
class TeamItemHolder {
	ImageView avatarView;
	TextView userNameView;
	ImageView verifiedView1;
	ImageView verifiedView2;
	TextView releaseTimeView;
	TextView titleView;
	TextView contentView;
	LinearLayout thumbnailLayout;
	ImageView[] thumbnailViews;
	TextView endTimeView;
	TextView locationView;
	TextView limitedCountView;
	TextView attendedCountView;
	TextView readCountView;
	final TeamDetailAdapter2 adapter;
	TeamItemHolder(TeamDetailAdapter2 adapter) {
		this.adapter = adapter;
	}
}
