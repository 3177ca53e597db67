/*
 * Click listener for the detail screen's right title button: each click calls
 * NewsDetailActivity.onRightButtonClick.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

class RightButtonClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;
	
	RightButtonClickListener(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onRightButtonClick();
	}

}
