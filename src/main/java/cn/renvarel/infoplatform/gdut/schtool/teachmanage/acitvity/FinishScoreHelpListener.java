/*
 * Click handler for the score help screen that finishes that activity; the clicked view is not
 * examined.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.view.View;

/**
 * 教务查成绩帮助页，返回按钮被点击，当前界面关闭
 *
 */
class FinishScoreHelpListener implements View.OnClickListener {
    final TeachManageScore_help activity;

    FinishScoreHelpListener(TeachManageScore_help help) {
        activity = help;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
