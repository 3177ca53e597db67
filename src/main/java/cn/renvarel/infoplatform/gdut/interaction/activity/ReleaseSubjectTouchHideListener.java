/*
 * Touch handler that opens the release activity's time picker when a press starts on its view.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ReleaseSubjectTouchHideListener implements OnTouchListener {

	final ReleaseSubjectActivity activity;

	ReleaseSubjectTouchHideListener(final ReleaseSubjectActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN counts, so a single tap opens the picker once rather than again on move
		// or up events.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showTimePicker();
		}
		// The event is left unconsumed for the view's own handling.
		return false;
	}

}
