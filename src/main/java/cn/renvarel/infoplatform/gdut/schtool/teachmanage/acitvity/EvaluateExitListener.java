/*
 * Dialog button handler that dismisses its dialog and then finishes the evaluation activity, so
 * one tap closes both.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

// 关闭对话框，并关闭评教界面
class EvaluateExitListener implements DialogInterface.OnClickListener {
    final TeachManageEvaluate activity;

    EvaluateExitListener(TeachManageEvaluate evaluate) {
        activity = evaluate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
};
