/*
 * Forwards a basket row's note click, with the row position captured at bind time, to the
 * adapter's host callback.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

import android.view.View;

/**
 * 
 * 购物车的"备注"按钮绑定的监听器
 */
class BasketNoteListener implements View.OnClickListener {
	
	final BasketAdapter owner;
	private final int position;

	BasketNoteListener(BasketAdapter thiz, int position) {
		owner = thiz;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		owner.callback.onNoteClick(position);
	}
}
