/*
 * Runnable that sets the text color of two TextViews to the gray resource read through
 * ModuleMajorActivity; as it touches views, it must run on the UI thread.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

class MajorTextColorTask implements Runnable {
    private final TextView secondView;
    private final TextView firstView;
    final ModuleMajorActivity activity;

    MajorTextColorTask(ModuleMajorActivity activity, TextView firstView, TextView secondView) {
        this.activity = activity;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public void run() {
        // Both views get the same gray, so the order of these two calls does not matter.
        firstView.setTextColor(activity.getResources().getColor(R.color.gray));
        secondView.setTextColor(activity.getResources().getColor(R.color.gray));
    }

}
