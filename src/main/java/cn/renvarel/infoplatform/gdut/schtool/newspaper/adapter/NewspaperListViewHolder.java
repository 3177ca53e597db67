/*
 * Holds one summary row's child views, kept as the row's tag so recycled rows need no new view
 * lookups.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class NewspaperListViewHolder {
	final NewspaperListAdapter adapter;
	
	NewspaperListViewHolder(NewspaperListAdapter adapter1) {
		super();
		adapter = adapter1;
	}

	ImageView thumbnail;
	TextView title;
	TextView digest;
	TextView releaseTime;
	TextView browseCount;
}
