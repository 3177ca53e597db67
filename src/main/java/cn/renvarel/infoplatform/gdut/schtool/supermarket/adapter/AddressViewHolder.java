/*
 * Holds the three views of an address row, looked up once at inflation and reused through the
 * row's tag.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * 用于省略findViewById操作的ViewHolder
 */
class AddressViewHolder {
	TextView addressView, phoneView;

	ImageView selectedView;

	final AddressAdapter adapter;

	AddressViewHolder(AddressAdapter adapter) {
		this.adapter = adapter;
	}
}
