/*
 * Background worker that submits the edited profile. It pairs a fixed key list with the activity's
 * current values, puts them in one JSON object inside an array, posts that array's text to the
 * profile endpoint and reports through activity.handler. A non-empty reply sends 408, while a null
 * or empty reply or any exception sends 999.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 修改用户信息线程
 */
class ModifyInfoThread extends Thread {

	final UserModifyInfoAty activity;

	ModifyInfoThread(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 设置请求参数数据
		String result = null;
		// Keys and values are matched by index, so both arrays must keep the same order; birthday,
		// school, sina_weibo and user_name are sent as empty strings.
		String[] keys = { "userNo", "user_nickname", "gender", "birthday",
				"school", "academy", "major", "grade", "user_class",
				"sina_weibo", "qq", "signature", "user_name", "tel_long",
				"tel_short", "dormitory", "userPsw" };
		// The user number and password come from the application-wide user info, and the rest from
		// the activity's value fields.
		String[] values = { MyApplication.getInstance().getUserInfo()
				.getUserNo(), activity.nicknameValue, activity.genderValue, "", "",
				activity.collegeValue, activity.majorValue, activity.gradeValue,
				activity.classValue, "", activity.qqValue, activity.signatureValue, "",
				activity.longNumValue, activity.shortNumValue, activity.dormitoryValue,
				MyApplication.getInstance().getUserInfo().getPassword() };
		Log.i("mgmt", UserModifyInfoAty.TAG + "grade--" + activity.gradeValue);
		try {
			JSONArray jArr = new JSONArray();
			JSONObject jObj = new JSONObject();
			// If values were ever shorter than keys, this loop would throw, and the catch below
			// would turn that into 999.
			for (int i = 0; i < keys.length; i++) {
				jObj.put(keys[i], values[i]);
			}
			jArr.put(jObj);
			HttpRequester httpRequester = new HttpRequester();
			result = httpRequester
					.request(
							"http://backend.example/index.php/users_c/userPerfectInfor",
							jArr.toString());
			Log.i("mgmt", UserModifyInfoAty.TAG + "modify info result--"
					+ result);
			// The reply's content is not checked: any non-empty string counts as success.
			if (result != null) {
				if (result.length() > 0) {
					Log.i("mgmt", UserModifyInfoAty.TAG + "modify success");
					activity.handler.sendEmptyMessage(408);
				} else {
					Log.i("mgmt", UserModifyInfoAty.TAG + "modify fail");
					activity.handler.sendEmptyMessage(999);
				}
			} else {
				activity.handler.sendEmptyMessage(999);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(999);
		}

	}
}
