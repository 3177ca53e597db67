/*
 * Click listener for the reply input that gives it focus back, since each finger-down in
 * dispatchTouchEvent clears that focus first.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/** 
 * @ClassName: ReplyInputClickListener
 */
class ReplyInputClickListener implements View.OnClickListener {

    final BaseDetailActivity activity;
    
    ReplyInputClickListener(BaseDetailActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View v) {
        activity.requestReplyFocus();
    }

}
