/*
 * Opens the detail screen for the tapped goods row and passes the goods object as a Serializable
 * extra.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 菜单点击监听器
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
	
	final MenuActivity activity;
	
	MenuItemClickListener(MenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows past the goods list, such as the loading footer, are ignored.
		if (position >= activity.goods.size()) {
			return;
		}
		Intent intent = new Intent(activity, GoodsDetailActivity.class);
		intent.putExtra("goods", (Serializable) activity.goods.get(position));
		activity.startActivity(intent);
	}

}
