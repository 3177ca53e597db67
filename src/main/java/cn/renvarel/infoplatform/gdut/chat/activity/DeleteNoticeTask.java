/*
 * Deletes a notice number on the server off the UI thread. Then, on the UI thread, it removes the
 * local record and closes the activity if the server reports success.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class DeleteNoticeTask extends AsyncTask {
    final NoticeIdInfoActivity activity;

    DeleteNoticeTask(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Posts the user number and the activity's notice id as user_no and inform_no; the reply
     * string goes unchanged to onPostExecute.
     */
    protected String deleteNoticeInBackground(Void... params) {
        String[] keys = {
                "user_no",
                "inform_no"
        };
        String[] values = {
                MyApplication.getInstance().getUserInfo().getUserNo(),
                activity.noticeId
        };
        return activity.userPrefs.post(keys, values, "http://server.example/index.php/inform_c/deleteInformNo");
    }

    protected void showDeleteResult(String result) {
        activity.progressDialog.dismiss();
        // Only "RIGHT" removes the local notice and finishes; "ERROR" shows a toast, and any other
        // reply, null included, only closes the progress dialog.
        if ("RIGHT".equals(result)) {
            activity.noticeStore.deleteByNoticeId(activity.noticeId);
            Toast.makeText(activity, "删除通知号成功", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        } else if ("ERROR".equals(result)) {
            Toast.makeText(activity, "T-T,请检查下网络，删除都不给删除，快发条建议，吐槽下，开发组会尽快修复", Toast.LENGTH_SHORT).show();
        }
    }

    protected Object doInBackground(Object[] params) {
        // The cast needs execute to be given a Void[]; execute() with no arguments would throw
        // ClassCastException here.
        return deleteNoticeInBackground((Void[]) params);
    }

    protected void onPostExecute(Object result) {
        showDeleteResult((String) result);
    }
}
