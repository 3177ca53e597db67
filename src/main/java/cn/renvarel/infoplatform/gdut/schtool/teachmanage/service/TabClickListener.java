/*
 * Switches the given ViewPager to a fixed page when the view is clicked; each tab header gets its
 * own instance holding its index.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.support.v4.view.ViewPager;
import android.view.View;

public class TabClickListener implements View.OnClickListener {
	private ViewPager viewPager;
	private int itemIndex ;
	public TabClickListener(ViewPager viewPager, int itemIndex){
		this.viewPager=viewPager;
		this.itemIndex=itemIndex;
	}

	@Override
	public void onClick(View v) { 
		 this.viewPager.setCurrentItem(this.itemIndex);
	}

}
