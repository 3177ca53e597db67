/*
 * Click handler that forwards a tap on its view to onReleaseClick of ReleaseSubjectActivityV2 and
 * does nothing else.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ReleaseSubjectV2SubmitClickListener implements OnClickListener {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectV2SubmitClickListener(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onReleaseClick();
	}

}
