/*
 * Tab switch callback for Fastfood that logs each selected index. When index 2 is chosen, it asks
 * the current fragment to refresh its cart, and the cast holds only while the cart stays third in
 * Fastfood's fragment list.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.widget.RadioGroup;

import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.TabFragmentController;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.TabSwitchListener;

class FastfoodTabListener extends TabSwitchListener {
	final Fastfood owner;

	FastfoodTabListener(Fastfood mainIn,
			TabFragmentController tabViewIn) {
		this.owner = mainIn;
		this.tabView = tabViewIn;
	}

	private final TabFragmentController tabView;

	@Override
	public void onTabSelected(RadioGroup group, int checkId, int index) {
		System.out.println("Extra---- " + index + " checked!!! ");
		if (index == 2) {
			((ShoppingCartFragment) tabView.getCurrentFragment()).refreshCart();
		}
	}
}
