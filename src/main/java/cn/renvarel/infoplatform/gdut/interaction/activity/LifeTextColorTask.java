/*
 * Runnable that sets one TextView's text color to the gray resource read through
 * ModuleLifeActivity; as it touches a view, it must run on the UI thread.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

class LifeTextColorTask implements Runnable {
    private final TextView textView;
    final ModuleLifeActivity activity;

    LifeTextColorTask(ModuleLifeActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void run() {
        textView.setTextColor(activity.getResources().getColor(R.color.gray));
    }

}
