/*
 * Posts the student number to the configured url and turns the JSON reply into TeachRecord
 * objects, with "/" in the address fields replaced by line breaks. Each raw record is also cached
 * for SwitchCourseCache. The method returns null when the reply has 25 characters or fewer or has
 * no "list" array, and the parsed list otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachRecord;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchCourseFetcher {

	private SharedPreferences prefs;
	private String stuNo;
	private String url = "http://api.example/index.php/teachmanage_c/getSwitchCourse";

	public SwitchCourseFetcher(Context context, String stuNo) {
		this.stuNo = stuNo;
		this.prefs = context.getSharedPreferences("timetable",
				Context.MODE_PRIVATE);
	}

	public ArrayList fetchSwitchCourses() throws JSONException {
		ArrayList<TeachRecord> coList = null;
		String respStr = new HttpRequester().post(new String[] { "stu_no" },
				new String[] { stuNo }, url);
		ArrayList<TeachRecord> coList2 = new ArrayList<TeachRecord>();
		if (respStr.length() > 25) { // >25代表返回信息有课程
			JSONObject result = new JSONObject(respStr);
			String[] records = { "switchcourse_seq", "course_name", "old_addr",
					"new_addr", "apply_time" };
			if (result.has("list")) {
				JSONArray coArray = result.getJSONArray("list");
				// The count is committed first and then each record in its own commit under its
				// index. Records left over from an earlier, longer list stay in prefs but fall
				// outside info_num.
				prefs.edit().putInt("info_num", coArray.length()).commit();
				for (int i = 0; i < coArray.length(); i++) {
					JSONObject coObject = (JSONObject) coArray.opt(i);
					prefs.edit().putString(i + "", coObject.toString())
							.commit();

					TeachRecord teachRecord = new TeachRecord();
					teachRecord.setSubject(coObject.getString(records[0]));
					teachRecord.setTime(coObject.getString(records[1]));
					teachRecord
							.setPlace(coObject.getString(records[2]).replace("/", "\n"));
					teachRecord
							.setTeacher(coObject.getString(records[3]).replace("/", "\n"));
					teachRecord.setWeek(coObject.getString(records[4]));
					coList2.add(teachRecord);

				}
				prefs.edit().putString("stu_no", stuNo).commit();
				prefs.edit().putBoolean("isSaved", true).commit();
				return coList2;
			} else {
				// When there is no list, these reads only require that term and term_num exist. A
				// missing key throws JSONException, which SwitchCourseFetchThread reports as what
				// 3.
				result.getString("term");
				result.getString("term_num");

			}
		}
		return coList;
	}
}
