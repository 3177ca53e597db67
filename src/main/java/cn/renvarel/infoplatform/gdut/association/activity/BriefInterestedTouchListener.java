/*
 * On touch, hides the keyboard and the more panel and shows the normal emoticon button instead of
 * the checked one. Returning false lets the view still handle the touch.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.MotionEvent;
import android.view.View;

class BriefInterestedTouchListener implements View.OnTouchListener {
	
	final BriefInterestedActivity activity;
	
	BriefInterestedTouchListener(BriefInterestedActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
    	activity.hideKeyboard();
		activity.moreView.setVisibility(View.GONE);
		activity.emoticonsNormalButton.setVisibility(View.VISIBLE);
		activity.emoticonsCheckedButton.setVisibility(View.GONE);
		return false;
	}
}
