/*
 * Click listener for the second newspaper screen's back title button: each click finishes the held
 * NewsPaperActivity_V2.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

class NewsPaperV2BackClickListener implements View.OnClickListener {
final NewsPaperActivity_V2 activity;
	
	NewsPaperV2BackClickListener(NewsPaperActivity_V2 newspaperactivity) {
		super();
		this.activity = newspaperactivity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
