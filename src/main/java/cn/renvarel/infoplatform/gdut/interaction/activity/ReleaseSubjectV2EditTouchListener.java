/*
 * Touch handler that passes every touch on its view to editTouch of ReleaseSubjectActivityV2.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ReleaseSubjectV2EditTouchListener implements OnTouchListener {

	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectV2EditTouchListener(final ReleaseSubjectActivityV2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.editTouch(v);
		// Returning false leaves the event unconsumed, so the view keeps its normal touch
		// handling.
		return false;
	}

}
