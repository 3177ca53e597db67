package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * Share button of the ad page: opens the share dialog for the shown page.
 */
class AdBoardRefreshClickListener implements View.OnClickListener {

	final ShowADBoardDetailActivity activity;

	AdBoardRefreshClickListener(ShowADBoardDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.shareToFriend();
	}
}
