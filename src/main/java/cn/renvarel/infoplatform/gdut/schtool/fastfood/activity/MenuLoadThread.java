/*
 * Fetches one more page using the query fields that loadItems just stored on the fragment. It
 * passes the products to MenuHandler as message 2, or sends message 3 when the result is null or
 * empty.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.FastFoodLoader;

import java.util.List;

class MenuLoadThread extends Thread {

	final MenuFragment owner;

	MenuLoadThread(MenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Same argument order as MenuInitTask's loader: page offset as text, keyword, sortType,
		// campusId.
		FastFoodLoader loader = new FastFoodLoader(this.owner.url,
				this.owner.offset + "", this.owner.keyword, this.owner.sortType, this.owner.campusId, 1);

		List items = loader.loadProducts();
		Message message = this.owner.handler.obtainMessage();
		if (items != null && items.size() != 0) {
			message.obj = items;
			message.what = 2;
		} else {
			message.what = 3;
		}

		this.owner.handler.sendMessage(message);
	}
}
