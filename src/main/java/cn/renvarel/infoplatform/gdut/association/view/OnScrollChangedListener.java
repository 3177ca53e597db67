/*
 * Lets a scrolling view pass each change of its scroll offset to a listener.
 */
package cn.renvarel.infoplatform.gdut.association.view;

/**
 * 滚动位置变化的回调，参数依次为新的水平、垂直偏移和旧的水平、垂直偏移
 */
public interface OnScrollChangedListener {

	void onScrollChanged(int l, int t, int oldl, int oldt);
}
