/*
 * Rebuilds seven days of twelve periods from the "timetable" SharedPreferences that
 * TimeTableFetcher writes. Each key is the day index followed by the period index, such as "03"
 * for day 0, period 3. "merge" values fold into the row before them, the same way the fetcher
 * does.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.content.SharedPreferences;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachItem;

import java.util.ArrayList;
import java.util.List;

public class TimeTableCache {

	private SharedPreferences prefs;

	public TimeTableCache(Context context) {
		this.prefs = context.getSharedPreferences("timetable", Context.MODE_PRIVATE);
	}	

	public ArrayList loadCourses() {
		ArrayList<List<TeachItem>> coList = new ArrayList<List<TeachItem>>();
		for (int i = 0; i < 7; i++) {
			String preValue = "";
			int offset = 0;
			List<TeachItem> teachItems = new ArrayList<TeachItem>();
			for (int j = 0; j < 12; j++) {
				TeachItem teachItem = new TeachItem();
				String tempString = prefs.getString(i + "" + j, "");
				int oldSize = teachItems.size();
				// A "merge" at period 0 of a day makes oldSize - 1 equal -1, and remove throws, so
				// a merge needs an earlier period on the same day.
				if (tempString.equals("merge")) {
					// 当值为merge，移除上一条记录
					teachItems.remove(oldSize - 1);
					int startTime = j - offset;
					teachItem.setName(startTime + "-" + (j + 1)); // 显示合并的两节
					teachItem.setValue(preValue);
					offset++;
				} else {
					teachItem.setName((j + 1) + "");
					teachItem.setValue(tempString);
					offset = 0;
				}
				teachItems.add(teachItem);
				preValue = teachItems.get(teachItems.size() - 1)
						.getValue();
			}
			coList.add(teachItems);
		}
		return coList;
	}

}
