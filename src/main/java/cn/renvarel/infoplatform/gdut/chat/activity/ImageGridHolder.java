/*
 * View holder kept in each grid cell's tag, so ImageGridAdapter.getView can reuse the cell's
 * image, icon and two text views without repeated findViewById calls.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.chat.widget.RecyclingImageView;

class ImageGridHolder {
	
	final ImageGridAdapter adapter;

	RecyclingImageView image;
	ImageView videoIcon;
	TextView lengthText;
	TextView sizeText;
	
	ImageGridHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
