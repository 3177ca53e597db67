/*
 * Takes one unit of a menu product out of the cart and notifies the host; the goods must be in the
 * cart, because a -1 index makes the get call throw.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

class MenuRemoveListener implements View.OnClickListener {
	final MenuAdapter owner;
	private final GoodsItem goods;

	MenuRemoveListener(MenuAdapter thiz, GoodsItem goods) {
		owner = thiz;
		this.goods = goods;
	}

	@Override
	public void onClick(View v) {
		int i = owner.indexOfGoods(goods);
		
		GoodsItem goodsInCart = (GoodsItem) owner.cart.goodsList.get(i);
		
		goodsInCart.num--;
		owner.cart.totalNum--;
		owner.cart.totalPrice -= goods.price;
		owner.listener.onCartChanged();
	}
}
