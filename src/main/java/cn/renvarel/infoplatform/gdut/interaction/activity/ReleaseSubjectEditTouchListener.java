/*
 * Touch handler that passes every touch on its view to the release activity's editTouch.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ReleaseSubjectEditTouchListener implements OnTouchListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectEditTouchListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.editTouch(v);
		// Returning false leaves the event unconsumed, so the view still gets its normal touch
		// handling.
		return false;
	}

}
