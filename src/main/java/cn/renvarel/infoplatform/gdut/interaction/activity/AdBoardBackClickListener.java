package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Back button of the ad page: leaves the page at once instead of stepping back through the web
 * history, which the system back key still does.
 */
class AdBoardBackClickListener implements View.OnClickListener {

	final ShowADBoardDetailActivity activity;

	AdBoardBackClickListener(ShowADBoardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishOnBack = true;
		activity.onBackPressed();
	}
}
