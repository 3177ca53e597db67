/*
 * Sends any click to loadMore of Fastfood_menu_detail, which chooses between fetching another
 * comment page and removing the footer.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.view.View;

/**
 * 底部加载更多点击监听器
 * 
 * 
 */
class LoadMoreClickListener implements View.OnClickListener {
	final Fastfood_menu_detail owner;

	LoadMoreClickListener(Fastfood_menu_detail mainIn) {
		this.owner = mainIn;
	}

	@Override
	public void onClick(View v) {
		owner.loadMore();
	}

}
