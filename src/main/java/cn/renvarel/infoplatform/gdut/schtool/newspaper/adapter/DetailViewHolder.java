/*
 * Caches one detail row's child views and is stored as the row view's tag, so getView skips the
 * lookups when a row is recycled.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DetailViewHolder {
	
	final NewspaperDetailAdapter adapter;
	
	DetailViewHolder(NewspaperDetailAdapter adapter1) {
		super();
		adapter = adapter1;
	}

	ImageView headImage;
	TextView userName;
	TextView time;
	TextView content;
	LinearLayout upLayout;
	TextView upCount;
}
