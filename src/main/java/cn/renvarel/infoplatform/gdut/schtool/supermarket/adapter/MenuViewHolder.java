/*
 * Caches the views of one menu row, set when the row is inflated and read back from its tag on
 * reuse.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 
 * 用于省略findViewById操作的ViewHolder
 */
class MenuViewHolder {
	final MenuAdapter adapter;
	TextView salesView, priceView, nameView, numView;
	RatingBar ratingBar;
	ImageView goodsImage;
	View addButton, removeButton;

	MenuViewHolder(MenuAdapter adapter) {
		this.adapter = adapter;
	}
}
