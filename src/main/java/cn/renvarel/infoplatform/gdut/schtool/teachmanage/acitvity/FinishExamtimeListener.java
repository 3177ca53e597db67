/*
 * Click handler for the exam-time screen's back button; it simply finishes that activity,
 * whichever view it is attached to.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;

// “返回”按钮被点击后，Activity执行finish()
class FinishExamtimeListener implements View.OnClickListener {
    final TeachManageExamtime activity;

    FinishExamtimeListener(TeachManageExamtime examtime) {
        activity = examtime;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
};
