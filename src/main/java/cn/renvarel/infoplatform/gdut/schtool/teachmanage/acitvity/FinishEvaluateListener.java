/*
 * Dialog button handler that finishes the evaluation activity directly, without first dismissing
 * its dialog as the exit listener does.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

// 关闭评教界面
class FinishEvaluateListener implements DialogInterface.OnClickListener {
    final TeachManageEvaluate activity;

    FinishEvaluateListener(TeachManageEvaluate evaluate) {
        activity = evaluate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
};
