/*
 * Closes the owning BriefSingleActivity when the attached view is clicked.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

	final BriefSingleActivity activity;
	FinishClickListener(BriefSingleActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
