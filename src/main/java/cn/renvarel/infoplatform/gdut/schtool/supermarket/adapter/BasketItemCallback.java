/*
 * Lets the host Activity handle note clicks coming from basket rows.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

public interface BasketItemCallback {
	/**
	 * 当点击“备注”按钮时，BasketAdapter呼叫该接口的onNoteClick函数。
	 * @param position 被点击的列表项位置
	 */
	public void onNoteClick(int position);
}
