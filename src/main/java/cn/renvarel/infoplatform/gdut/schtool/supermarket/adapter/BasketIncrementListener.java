/*
 * Adds one unit of a basket row to the item's count and to the cart's total count and price, then
 * calls notifyDataSetChanged so the rows and the total text rebind.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.schtool.supermarket.model.GoodsItem;

/**
 * 
 * 购物车的"添加"按钮绑定的监听器
 */
class BasketIncrementListener implements View.OnClickListener {
	final BasketAdapter owner;
	private final GoodsItem item;
	private final int position;

	BasketIncrementListener(BasketAdapter thiz, GoodsItem item, int position) {
		owner = thiz;
		this.item = item;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		item.num++;
		owner.cart.totalNum++;
		owner.cart.totalPrice += owner.getBasketItem(position).price;
		owner.notifyDataSetChanged();
		
	}
}
