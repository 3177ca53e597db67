/*
 * Hands every click on its view to the screen's goBack(), so what leaving the screen does is
 * decided there.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * Back button of the release screen.
 */
class ReleaseSubjectPublishClickListener implements OnClickListener {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectPublishClickListener(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
