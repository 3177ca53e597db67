package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

/**
 * This forwards to onRightButtonClick, which is currently empty.
 */
class RightButtonClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;
	
	RightButtonClickListener(NewsDetailActivity newsdetailactivity) {
		super();
		this.activity = newsdetailactivity;
	}

	@Override
	public void onClick(View v) {
		activity.onRightButtonClick();
	}

}
