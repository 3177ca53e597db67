/*
 * No-op callback; subclasses override onTabSelected to learn the chosen tab index.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.custom;

import android.widget.RadioGroup;

public class TabSwitchListener {
	public void onTabSelected(RadioGroup group, int checkedId, int index) {
	}
};
