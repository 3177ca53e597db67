/*
 * Click listener bound to one cache slot; it flips that slot's checked flag and redraws the check
 * boxes to show it.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.view.View;

/**
 * CheckBox及其标签文本点击切换监听
 */
class ItemToggleListener implements View.OnClickListener {

	final ClearCacheAty activity;
	/**
	 * Index into checkedStates; CacheClearThread reads only indexes 0 to 5.
	 */
	private final int position;

	ItemToggleListener(ClearCacheAty activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		activity.checkedStates[position] = !activity.checkedStates[position];
		activity.refreshCheckBoxes();
	}
}
