/*
 * Sends the edited name and intro of a notice number to the server off the UI thread, then reports
 * the reply on the UI thread and shows the new name on success.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class UpdateNoticeTask extends AsyncTask {
    final NoticeIdInfoActivity activity;

    UpdateNoticeTask(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * The four form fields are the user number, the notice id and the current texts of the name
     * and intro fields.
     */
    protected String updateNoticeInBackground(Void... params) {
        String[] keys = {
                "user_no",
                "inform_no",
                "inform_name",
                "inform_brief"
        };
        String[] values = {
                MyApplication.getInstance().getUserInfo().getUserNo(),
                activity.noticeId,
                activity.nameEdit.getText().toString(),
                activity.introEdit.getText().toString()
        };
        return activity.userPrefs.post(keys, values, "http://server.example/index.php/inform_c/updateInformNo");
    }

    protected void showUpdateResult(String result) {
        // "RIGHT" updates the name label, "ERROR" and "NOTEXIST" each show a toast, and any other
        // reply, null included, is ignored.
        if ("RIGHT".equals(result)) {
            Toast.makeText(activity, "修改通知信息成功", Toast.LENGTH_SHORT).show();
            // 刷新ui
            activity.noticeNameView.setText(activity.nameEdit.getText());
        } else if ("ERROR".equals(result))
            Toast.makeText(activity, "T-T,请检查下网络，如果网络畅通，快发条建议，吐槽下，开发组会尽快修复", Toast.LENGTH_SHORT).show();
        else if ("NOTEXIST".equals(result))
            Toast.makeText(activity, "通知号不存在，是否已删除？快发条建议，吐槽下，开发组会尽快修复", Toast.LENGTH_SHORT).show();
    }

    protected Object doInBackground(Object[] params) {
        // As in DeleteNoticeTask, execute must be given a Void[] for this cast to succeed.
        return updateNoticeInBackground((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        showUpdateResult((String) result);
    }
}
