package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one row of SectionedExpandableAdapter.
 */
class SectionedViewHolder {
	final SectionedExpandableAdapter adapter;
	ImageView headImage;
	TextView nameText;
	
	SectionedViewHolder(SectionedExpandableAdapter a) {
		adapter = a;
	}
}
