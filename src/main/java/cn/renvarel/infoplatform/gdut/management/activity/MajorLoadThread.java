/*
 * Background loader that sends the fixed school name plus the trimmed text of the college field to
 * the major endpoint and fills activity.majors from each element's "major" value. It posts no
 * completion message, so majors holds the new list only after the thread ends; a null or
 * unrecognised reply leaves majors unchanged.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取专业列表线程
 */
class MajorLoadThread extends Thread {

	final UserModifyInfoAty activity;

	MajorLoadThread(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 设置请求参数数据
		String result = null;
		String[] keys = { "schoolName", "instituteName" };
		// The college name is read from the view on this worker thread, so it must be set before
		// the thread starts.
		String[] values = { "广东工业大学",
				activity.collegeView.getText().toString().trim() };
		HttpRequester httpRequester = new HttpRequester();
		result = httpRequester
				.request(keys, values,
						"http://backend.example/index.php/users_c/getSchoolMajor");
		// Parses only when "major" occurs after the reply's first character; otherwise nothing
		// changes.
		if (result != null && result.indexOf("major") > 0) {
			try {
				JSONArray jArr = new JSONArray(result);
				// Replaced before parsing, so a failing element leaves it and later entries null.
				activity.majors = new String[jArr.length()];
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jObj = jArr.getJSONObject(i);
					activity.majors[i] = jObj.getString("major");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

}
