/*
 * AsyncTask that unsubscribes the current user from the notice shown in
 * ReceiveNoticeNoInfoActivity. doInBackground posts the user number and noticeId, and
 * onPostExecute passes the reply to handleQuitResult.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class QuitInformTask extends
		AsyncTask<Void, Void, String> {
	final ReceiveNoticeNoInfoActivity activity;

    QuitInformTask(ReceiveNoticeNoInfoActivity receiveNoticeNoInfoActivity)
    {
        activity = receiveNoticeNoInfoActivity;
    }

	protected String quitInform(Void[] params) {
		
		String[] keyArray = new String[] { "from_user_no", "inform_no" };
		String[] valueArray = new String[] {
                MyApplication.getInstance().getUserInfo().getUserNo(), activity.noticeId };
		String url = "http://api.example/index.php/inform_c/quitInformNo";
		
		return activity.httpClient.post(keyArray,
				valueArray, url);
	}

	protected void handleQuitResult(String result) {
		
		// Only the exact reply "RIGHT" counts as success. In that case the local messages for this
		// notice are deleted, a success toast shows and the screen closes.
		if ("RIGHT".equals(result)) {
			activity.messageStore
					.deleteByNoticeId(activity.noticeId);
			Toast.makeText(
					activity,
					"\u53D6\u6D88\u5173\u6CE8\u6210\u529F", Toast.LENGTH_SHORT)
					.show();
			activity.finish();
		} else if ("ERROR".equals(result)) {
			Toast.makeText(
					activity,
					"T-T,\u9000\u51FA\u90FD\u4E0D\u7ED9\u9000\u51FA\uFF0C\u5FEB\u53D1\u6761\u5EFA\u8BAE\uFF0C\u5410\u69FD\u4E0B\uFF0C\u5F00\u53D1\u7EC4\u4F1A\u5C3D\u5FEB\u4FEE\u590D",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return quitInform(params);
	}

	@Override
	protected void onPostExecute(String result) {
		handleQuitResult(result);
	}
}
