package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * Turns both text views to the gray color resource. It changes views, so it has to run on the UI
 * thread.
 */
class GrayColorRunnable implements Runnable {

    private final ModuleKnowledgeActivity activity;
    private final TextView textView1;
    private final TextView textView2;

    GrayColorRunnable(ModuleKnowledgeActivity activity, TextView textView1, TextView textView2) {
        this.activity = activity;
        this.textView1 = textView1;
        this.textView2 = textView2;
    }

    @Override
    public void run() {
        textView1.setTextColor(activity.getResources().getColor(R.color.gray));
        textView2.setTextColor(activity.getResources().getColor(R.color.gray));
    }
}
