/*
 * Holds the views of one inflated list row, so getView can reuse them through the row's tag
 * instead of searching the layout again. The thumbnails array is replaced on every bind.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class ViewHolder2 {
	ImageView headImage;
	TextView userName;
	ImageView verification1;
	ImageView verification2;
	TextView releaseTime;
	TextView title;
	TextView content;
	LinearLayout thumbnailLayout;
	LinearLayout collegeMajorLayout;
	ImageView[] thumbnails;
	TextView academy;
	TextView specialty;
	LinearLayout upLayout;
	TextView upCount;
	ImageView upImage;
	TextView readCount;
	TextView commentCount;
	final ModuleDetailMajorAdapter adapter;

	ViewHolder2(ModuleDetailMajorAdapter adapter) {
		this.adapter = adapter;
	}
}
