/*
 * AsyncTask that loads one notice account's details for ReceiveNoticeNoInfoActivity. onPreExecute
 * shows the loading bar, and doInBackground posts the activity's userNo and noticeId through
 * loadInform. onPostExecute passes the reply to showInform, which hides the bar and fills the
 * name, admin, intro and time fields.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class LoadInformTask extends
		AsyncTask<Void, Void, String> {
	final ReceiveNoticeNoInfoActivity activity;

    LoadInformTask(ReceiveNoticeNoInfoActivity receiveNoticeNoInfoActivity)
    {
        activity = receiveNoticeNoInfoActivity;
    }

	protected String loadInform(Void[] params) {
		
		String[] keyArray = new String[] { "user_no", "inform_no" };
		String[] valueArray = new String[] { activity.userNo, activity.noticeId };
		String url = "http://api.example/index.php/inform_c/getInformNoInfo";
		String result = activity.httpClient.post(keyArray, valueArray, url);
		// "ERROR" is passed through unchanged, an empty JSON array "[]" becomes an empty string,
		// and any other reply is returned as it is.
		if ("ERROR".equals(result))
			result = "ERROR";
		else if ("[]".equals(result))
			result = "";
		return result;
	}

	protected void showInform(String result) {
		activity.loadingBar
				.setVisibility(View.INVISIBLE);
		// Error, empty-array and empty replies all get the same failure toast, and the text fields
		// are left as they were.
		if ("ERROR".equals(result) || "[]".equals(result) || "".equals(result)) {
			Toast.makeText(
					activity,
					"T-T,\u83B7\u53D6\u5931\u8D25,\u4E0D\u5982\u53D1\u6761\u5EFA\u8BAE\u4FE1\u606F\uFF0C\u5410\u69FD\u4E0B",
					Toast.LENGTH_LONG).show();
			return;
		}
		try {
			JSONObject jsonObject = new JSONObject(result);
			String userNickname = jsonObject
					.getString("user_nickname");
			String informName = jsonObject
					.getString("inform_name");
			String informBrief = jsonObject
					.getString("inform_brief");
			String informAvatar = jsonObject
					.getString("inform_avatar");
			String addTime = jsonObject
					.getString("add_time");

			activity.nameText.setText(informName);
			// An empty nickname falls back to the activity's userNo for the admin label.
			if (userNickname.length() == 0)
				activity.adminText.setText(activity.userNo);
			else
				activity.adminText.setText(userNickname);
			activity.introText.setText(informBrief);
			activity.timeText.setText(addTime);
			
		} catch (JSONException e) {
			// Every value is read before any field is set, so a missing key leaves all fields
			// unchanged.
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		activity.loadingBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected String doInBackground(Void... params) {
		return loadInform(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showInform(result);
	}
}
