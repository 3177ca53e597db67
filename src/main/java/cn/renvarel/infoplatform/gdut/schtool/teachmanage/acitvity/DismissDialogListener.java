/*
 * Dialog button handler that closes only its own dialog. The evaluation screen stays open, unlike
 * with the exit and finish listeners.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

// 关闭当前对话框
class DismissDialogListener implements DialogInterface.OnClickListener {
    final TeachManageEvaluate activity;

    DismissDialogListener(TeachManageEvaluate evaluate) {
        activity = evaluate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
};
