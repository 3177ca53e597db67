/*
 * Switches the home ViewPager to page 0, 1, 2 or 3 when one of the four dock items is tapped, in
 * the same order the dock highlight uses; any other view id is ignored.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

public class DockClickListener implements View.OnClickListener {
	ViewPager pager;
	public DockClickListener(ViewPager pager) {
		this.pager = pager;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llyt_home_dock_interaction:
			pager.setCurrentItem(0);
			break;
		case R.id.llyt_home_dock_schtool:
			pager.setCurrentItem(1);
			break;
		case R.id.llyt_home_dock_association:
			pager.setCurrentItem(2);
			break;
		case R.id.llyt_home_dock_management:
			pager.setCurrentItem(3);
			break;
		default:
			break;
		}
	}
}
