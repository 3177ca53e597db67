/*
 * Adds one unit of a menu product to the cart, inserting the product object itself when no entry
 * with its id exists, then raises the cart totals and notifies the host.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

class MenuAddListener implements View.OnClickListener {
	final MenuAdapter owner;
	private final GoodsItem goods;

	MenuAddListener(MenuAdapter thiz, GoodsItem goods) {
		owner = thiz;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		// 查找在购物车中是否已经有该商品
		int i = owner.indexOfGoods(goods);

		// 如果i等于-1，说明购物车中没有该商品，此时就把该商品添加到购物车中
		if (i == -1) {
			owner.cart.goodsList.add(goods);
			i = owner.indexOfGoods(goods);
		}

		GoodsItem cartGoods = (GoodsItem) owner.cart.goodsList.get(i);

		cartGoods.num++;
		owner.cart.totalNum++;
		owner.cart.totalPrice += goods.price;
		owner.listener.onCartChanged();
	}
}
