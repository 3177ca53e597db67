/*
 * Click listener for the detail screen's back title button: each click finishes the held
 * NewsDetailActivity and closes the screen.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

class DetailBackClickListener implements View.OnClickListener{
	final NewsDetailActivity activity;

	DetailBackClickListener(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
