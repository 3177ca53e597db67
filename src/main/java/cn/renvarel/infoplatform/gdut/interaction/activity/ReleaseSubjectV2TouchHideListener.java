/*
 * Touch handler that opens the time picker of ReleaseSubjectActivityV2 when a press starts on its
 * view.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

class ReleaseSubjectV2TouchHideListener implements OnTouchListener {

    final ReleaseSubjectActivityV2 activity;

    ReleaseSubjectV2TouchHideListener(final ReleaseSubjectActivityV2 activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN triggers it, so move and up events of the same tap do not reopen the
        // picker.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showTimePicker();
        }
        return false;
    }
}
