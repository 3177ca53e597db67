/*
 * Touch listener for the dialogue list: it hides the keyboard using the list's window token,
 * closes the emoji panel and restores the normal emoji icon.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.MotionEvent;
import android.view.View;

/** 
 * @ClassName: HideKeyboardTouchListener
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

    final BaseDetailActivity activity;
    
    HideKeyboardTouchListener(BaseDetailActivity act) {
        activity = act;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Runs for every touch event, not only finger-down, so a scroll also keeps the keyboard
        // and panel closed.
        activity.hideInputMethod(v);
        activity.emojiLayout.setVisibility(View.GONE);
        activity.emojiNormalIcon.setVisibility(View.VISIBLE);
        activity.emojiCheckIcon.setVisibility(View.GONE);

        // Returns false so the list still receives the touch for scrolling and pulling.
        return false;
    
    }
    
}
