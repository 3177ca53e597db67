/*
 * Opens the detail screen for the tapped search result and passes it as a Serializable extra.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 搜索结果item点击监听
 */
class SearchResultItemClickListener implements 
		android.widget.AdapterView.OnItemClickListener {
	
	final SearchResultAty activity;
	
	SearchResultItemClickListener(SearchResultAty activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, GoodsDetailActivity.class);
		// position indexes goodsList directly with no bounds check, so list rows must match
		// goodsList one to one.
		intent.putExtra("goods", (Serializable) activity.goodsList.get(position));
		activity.startActivity(intent);
	}

}
