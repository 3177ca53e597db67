/*
 * Passes each touch on the edit field to BriefInterestedActivity.editTouch and returns false so
 * the field still receives it.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.MotionEvent;
import android.view.View;

class BriefInterestedEditTouchListener implements View.OnTouchListener {

	final BriefInterestedActivity activity;
	
	BriefInterestedEditTouchListener(BriefInterestedActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.editTouch(v);
		return false;
	}
	
}
