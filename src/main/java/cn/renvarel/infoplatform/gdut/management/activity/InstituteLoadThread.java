/*
 * Background loader that posts the fixed school name to the institute endpoint and fills
 * activity.colleges with each array element's "institute" value. It sends no handler message, so
 * other code learns of the result only by reading colleges after the thread ends; a null or
 * unrecognised reply leaves colleges as it was.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取学院列表线程
 */
class InstituteLoadThread extends Thread {

	final UserModifyInfoAty activity;

	InstituteLoadThread(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 设置请求参数数据
		String result = null;
		String[] keys = { "schoolName" };
		String[] values = { "广东工业大学" };
		HttpRequester httpRequester = new HttpRequester();
		result = httpRequester
				.request(
						keys,
						values,
						"http://backend.example/index.php/users_c/getSchoolInstitute");
		// Parses only when "institute" occurs after the reply's first character; a null reply
		// skips parsing entirely.
		if (result != null && result.indexOf("institute") > 0) {
			try {
				JSONArray jArr = new JSONArray(result);
				// The array is replaced before the loop, so if one element fails to parse, it and
				// every later entry stay null.
				activity.colleges = new String[jArr.length()];
				for (int i = 0; i < jArr.length(); i++) {
					JSONObject jObj = jArr.getJSONObject(i);
					activity.colleges[i] = jObj.getString("institute");
				}
			} catch (Exception e) {
				e.printStackTrace();
				return;
			}
		}
	}

}
