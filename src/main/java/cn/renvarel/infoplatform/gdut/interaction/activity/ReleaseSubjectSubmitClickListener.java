/*
 * Click handler whose only action is calling goBack on the release activity. It has no submit
 * logic of its own.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.view.View.OnClickListener;

class ReleaseSubjectSubmitClickListener implements OnClickListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectSubmitClickListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}

}
