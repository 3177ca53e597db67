/*
 * Caches the views of one basket row so getView looks them up only when the row is inflated.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;
import android.widget.TextView;

/**
 * 
 * 用于省略findViewById操作的ViewHolder
 */
class BasketViewHolder {
	final BasketAdapter adapter;
	TextView nameView;
	TextView priceView;
	TextView numView;
	TextView noteText;
	View addButton;
	View subButton;
	View noteButton;

	BasketViewHolder(BasketAdapter adapter) {
		this.adapter = adapter;
	}
}
