package cn.renvarel.infoplatform.gdut.association.view;

/**
 * 下拉刷新的回调接口。实现者重写其一：社团动态用 onRefresh，订单列表用 onReload；
 * 下拉刷新时两个都会被调用。
 */
public interface RefreshableViewListener {

	/**
	 * 下拉刷新时回调
	 */
	default void onRefresh() {
	}

	/**
	 * 下拉刷新时回调
	 */
	default void onReload() {
	}
}
