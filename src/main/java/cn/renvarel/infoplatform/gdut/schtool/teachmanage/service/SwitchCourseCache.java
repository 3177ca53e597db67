/*
 * Rebuilds the switch-course list from the "timetable" SharedPreferences that SwitchCourseFetcher
 * writes. The record count is stored under "info_num" and each raw JSON record under its index as
 * a key: "0", "1", and so on.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachRecord;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SwitchCourseCache {

	private SharedPreferences prefs;

	public SwitchCourseCache(Context context) {
		this.prefs = context.getSharedPreferences("timetable",
				Context.MODE_PRIVATE);
	}

	public ArrayList loadSwitchCourses() throws JSONException {
		ArrayList<TeachRecord> coList = new ArrayList<TeachRecord>();
		String[] records = { "switchcourse_seq", "course_name", "old_addr",
				"new_addr", "apply_time" };
		// With no stored count the loop runs zero times and an empty list is returned.
		int infoNum = prefs.getInt("info_num", 0);
		for (int i = 0; i < infoNum; i++) {
			// A missing index key gives the default value, which is not a JSON object, so the
			// constructor throws JSONException and the whole load fails.
			JSONObject coObject = new JSONObject(prefs.getString(i + "", ""));
			TeachRecord teachRecord = new TeachRecord();
			teachRecord.setSubject(coObject.getString(records[0]));
			teachRecord.setTime(coObject.getString(records[1]));
			teachRecord.setPlace(coObject.getString(records[2]).replace("/",
					"\n"));
			teachRecord.setTeacher(coObject.getString(records[3]).replace("/",
					"\n"));
			teachRecord.setWeek(coObject.getString(records[4]));
			coList.add(teachRecord);

		}
		return coList;
	}

}
