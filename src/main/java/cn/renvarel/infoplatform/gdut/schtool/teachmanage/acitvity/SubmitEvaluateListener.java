/*
 * Dialog button handler that closes its dialog and starts an EvaluateTask with "submit", which
 * posts using the activity's pageContent.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.DialogInterface;

// 提交评教结果
class SubmitEvaluateListener implements DialogInterface.OnClickListener {
    final TeachManageEvaluate activity;

    SubmitEvaluateListener(TeachManageEvaluate evaluate) {
        activity = evaluate;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        new EvaluateTask(activity).execute(new String[]{"submit"});
    }
};
