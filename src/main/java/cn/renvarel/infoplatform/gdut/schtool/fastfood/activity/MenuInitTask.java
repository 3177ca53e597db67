/*
 * Loads the first product page using the fragment's default query (offset 0, empty keyword,
 * sortType 1, campusId 0). It records the total and page size carried by the first product, then
 * signals MenuHandler.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.FastFoodLoader;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.util.List;

class MenuInitTask implements Runnable {

	final MenuFragment owner;

	MenuInitTask(MenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Message message = this.owner.handler.obtainMessage();
		FastFoodLoader loader = new FastFoodLoader(
				this.owner.url, "0", "", 1, 0, 1);
		List items = loader.loadProducts();
		if (items != null && items.size() > 0) {
			this.owner.items = items;
			// The total and page size are read from the first product only.
			this.owner.totalCount = ((ProductInfo) items.get(0)).getTotal();
			this.owner.pageSize = ((ProductInfo) items.get(0)).getPageSize();
			message.what = 1;
		} else {
			// Resetting totalCount to 0 lets onResume try the initial load again.
			this.owner.totalCount = 0;
			message.what = 3;
		}

		this.owner.handler.sendMessage(message);
	}
}
