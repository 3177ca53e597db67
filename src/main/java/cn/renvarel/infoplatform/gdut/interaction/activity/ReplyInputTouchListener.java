/*
 * Touch listener for the reply input that closes the emoji panel if it is open, resets the icon
 * pair and forces the keyboard up, so the panel and the keyboard are not shown together.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.MotionEvent;
import android.view.View;

/** 
 * @ClassName: ReplyInputTouchListener
 */
class ReplyInputTouchListener implements View.OnTouchListener {

	final BaseDetailActivity activity;
	
	ReplyInputTouchListener(BaseDetailActivity act) {
	    activity = act;
    }
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (activity.emojiLayout.getVisibility() == View.VISIBLE) {
        	activity.emojiLayout.setVisibility(View.GONE);
        	activity.emojiNormalIcon.setVisibility(View.VISIBLE);
        	activity.emojiCheckIcon.setVisibility(View.GONE);
        }
        // Called on every touch event, after dispatchTouchEvent has already hidden the keyboard
        // for the finger-down.
        activity.showKeyboard();
        // Returns false so the EditText still handles the touch itself, including cursor placement
        // and the click that leads to ReplyInputClickListener.
        return false;
    
    }
    
}
