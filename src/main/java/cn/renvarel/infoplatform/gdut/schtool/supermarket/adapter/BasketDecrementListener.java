/*
 * Subtracts one unit of a basket row from the item and from the cart's total count and price, then
 * redraws the list so counts and the total refresh; an item at zero stays in the cart.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

/**
 * 
 * 购物车的"减少"按钮绑定的监听器
 */
class BasketDecrementListener implements View.OnClickListener {
	final BasketAdapter owner;
	private final GoodsItem item;
	private final int position;

	BasketDecrementListener(BasketAdapter thiz, GoodsItem item, int position) {
		owner = thiz;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		item.num--;
		owner.cart.totalNum--;
		owner.cart.totalPrice -= owner.getBasketItem(position).price;
		owner.notifyDataSetChanged();
	}

}
