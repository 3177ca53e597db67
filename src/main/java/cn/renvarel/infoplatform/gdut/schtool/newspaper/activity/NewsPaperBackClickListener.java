/*
 * Click listener for the newspaper screen's back title button: each click finishes the held
 * NewsPaperActivity.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

class NewsPaperBackClickListener implements View.OnClickListener {
	final NewsPaperActivity activity;
	
	NewsPaperBackClickListener(NewsPaperActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
