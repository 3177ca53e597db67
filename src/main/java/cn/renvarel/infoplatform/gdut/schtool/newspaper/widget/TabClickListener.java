/*
 * Switches a ViewPager to the fixed page index given at construction when a tab view is clicked;
 * if the page changes, this in turn fires the pager's page-change callbacks.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.widget;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * 头部tab点击事件监听器
 */
public class TabClickListener implements View.OnClickListener {
	private ViewPager pager;
	private int index;

	/**
	 * 
	 * @param pager
	 *            要切换的目标ViewPager
	 */
	public TabClickListener(ViewPager pager, int index) {
		this.pager = pager;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		pager.setCurrentItem(index);
	}
}
