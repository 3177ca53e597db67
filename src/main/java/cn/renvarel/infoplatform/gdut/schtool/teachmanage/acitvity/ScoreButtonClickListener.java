/*
 * Routes clicks from the score screen's buttons. Back finishes the activity, help opens the help
 * screen, and the three query buttons start a ScoreQueryTask with "term", "session" or "all".
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 为控件按钮添加点击事件的监听器
 *
 */
class ScoreButtonClickListener implements View.OnClickListener {
    final TeachManageScore activity;

    ScoreButtonClickListener(TeachManageScore score) {
        activity = score;
    }

    public void onClick(View v) {
        // 获得Spinner的数据,学期时间
        activity.term = activity.termSpinner.getSelectedItem().toString();
        // 获得Spinner的数据,第几学期
        activity.termNum = activity.termNumSpinner.getSelectedItem().toString();

        switch (v.getId()) {
            case R.id.teachmanage_score_title_left_button_layout:
                // 结束当前页面
                activity.finish();
                break;
            case R.id.teachmanage_score_title_right_button_layout:
                // 跳转到帮助页面
                Intent intent = new Intent(activity, TeachManageScore_help.class);
                activity.startActivity(intent);
                break;
            case R.id.teachmanage_score_term_button:
                // 下载某学期成绩
                new ScoreQueryTask(activity).execute(new String[]{"term"});
                break;
            case R.id.teachmanage_score_session_button:
                // 下载某个时间段内的成绩
                new ScoreQueryTask(activity).execute(new String[]{"session"});
                break;
            case R.id.teachmanage_score_all_button:
                // 下载全部成绩
                new ScoreQueryTask(activity).execute(new String[]{"all"});
                break;
        }
    }
}
