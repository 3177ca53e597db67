/*
 * Closes the search dialog activity without starting a search or setting a result.
 */
package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.view.View;

/**
 * 取消按钮监听器
 */
class SearchCancelClickListener implements View.OnClickListener {
	
	final SupermaketSearchDialogAty activity;
	
	SearchCancelClickListener(SupermaketSearchDialogAty activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
