/*
 * Fetches the institutes for a fixed school name and stores their names in the publish activity's
 * spinnerItems. It then sends 408 so the handler can fill the spinner.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

/**
 * 下载学院列表信息
 */
class LafInstituteLoadThread extends Thread {
	private final LafPublishAty activity;
	
	LafInstituteLoadThread( LafPublishAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String url = "http://campus-app.example/index.php/users_c/getSchoolInstitute";
		HttpRequester requester = new HttpRequester();
		String[] key = new String[] { "schoolName" };
		String[] val = new String[] { "广东工业大学" };
		String result = requester.post(key, val, url);
		// The reply must contain the "institute" key after its first character before it is parsed
		// as a JSON array.
		if (result != null && result.indexOf("institute") > 0) {
			try {
				JSONArray array = new JSONArray(result);
				// The array is sized from the reply, so an empty JSON array still leads to 408,
				// with no items.
				activity.spinnerItems = new String[array.length()];
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);
					activity.spinnerItems[i] = obj.getString("institute");
				}
				activity.handler.sendEmptyMessage(408);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
