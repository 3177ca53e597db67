package cn.renvarel.infoplatform.gdut.association.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches row views. countText is filled only for group rows.
 */
class ClassifyViewHolder {
	final ClassifyExpandableAdapter adapter;
	ImageView headImage;
	TextView nameText;
	TextView countText;
	
	ClassifyViewHolder(ClassifyExpandableAdapter a) {
		adapter = a;
	}
}
