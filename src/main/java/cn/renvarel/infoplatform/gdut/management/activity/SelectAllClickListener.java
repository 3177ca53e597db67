/*
 * On click, flips the activity's all-selected flag, copies it into all six check states and
 * redraws the boxes.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.view.View;

/**
 * 全选按钮响应事件
 */
class SelectAllClickListener implements View.OnClickListener {

	final ClearCacheAty activity;

	SelectAllClickListener(ClearCacheAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The flag flips whatever the boxes show now, so after individual toggles one tap may
		// clear every box instead of checking them.
		activity.allSelected = !activity.allSelected;
		for (int i = 0; i < 6; i++) {
			activity.checkedStates[i] = activity.allSelected;
		}
		activity.refreshCheckBoxes();
	}
}
