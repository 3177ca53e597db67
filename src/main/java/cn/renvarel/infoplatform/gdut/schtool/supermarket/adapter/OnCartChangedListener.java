/*
 * Host callback through which menu listeners report cart changes.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.adapter;

/**
 * 定义了一个回调接口，当购物车发生改变时，通知作为宿主的Activity。
 */
public interface OnCartChangedListener {
	public void onCartChanged();
}
