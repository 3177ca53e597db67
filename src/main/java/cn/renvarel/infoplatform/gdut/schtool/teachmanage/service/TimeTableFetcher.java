/*
 * Posts the student number to the configured url, saves the term, and turns each day object in the
 * reply's "list" into period TeachItems. Every raw period value is written to the "timetable"
 * prefs that TimeTableCache reads. After a full parse the method records the student number under
 * "saved_info" and broadcasts an update action to TeachManageTimeTableWidgetProvider. It returns
 * null for a reply of 25 characters or fewer, or for one without "list".
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity.TeachManageTimeTableWidgetProvider;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TimeTableFetcher {

	private Context context;
	private SharedPreferences prefs;
	private String stuNo;
	private String url = "http://api.example/index.php/teachmanage_c/getCurriculum";
	public TimeTableFetcher(Context context, String stuNo) {
		this.context = context;
		this.stuNo = stuNo;
		this.prefs = context.getSharedPreferences("timetable", Context.MODE_PRIVATE);
	}	

	private void saveTerm(Context context, String term, String term_num) {
		// Writes only when either value differs from the stored one, which skips a commit on
		// repeat fetches.
		if (!prefs.getString("term", "").equals(term) || !prefs.getString("term_num", "").equals(term_num)) {
			prefs.edit()
				.putString("term", term)
				.putString("term_num", term_num)
				.commit();
		}
		
	}

	public ArrayList fetchCourses() throws JSONException {
		ArrayList<List<TeachItem>> courseList = null;
		String respStr = new HttpRequester()
				.post(new String[] { "stu_no" }, new String[] { stuNo }, url);
		ArrayList<List<TeachItem>> coList = new ArrayList<List<TeachItem>>();
		if (respStr.length() > 25) { // >25代表返回信息有课程
			JSONObject result = new JSONObject(respStr);
			{
				
				// These reads come before the list check, so a reply without term or term_num
				// throws JSONException even if it has a list.
				String term = result.getString("term");
				String term_num = result.getString("term_num");
				saveTerm(context, term, term_num);
				if (result.has("list")) {
					JSONArray coArray = result.getJSONArray("list");
					String[] periods = { "period_first", "period_second",
							"period_third", "period_fourth", "period_fifth",
							"period_sixth", "period_seventh", "period_eightth",
							"period_nineth", "period_tenth", "period_eleventh",
							"period_twelfth" }; // 定义每天各节课的键名
					for (int i = 0; i < coArray.length(); i++) {
						JSONObject coObject = (JSONObject) coArray.opt(i);
						List<TeachItem> teachItems = new ArrayList<TeachItem>();
						String preValue = "";
						int offset = 0;
						for (int j = 0; j < periods.length; j++) {
							TeachItem teachItem = new TeachItem();
							String tempString = coObject.getString(periods[j]);
							// Each period is committed as soon as it is read. A parse error
							// partway through leaves the earlier periods of this fetch stored.
							prefs.edit().putString(i + "" + j, tempString).commit();
								
							int oldSize = teachItems.size();
							if (tempString.equals("merge")) {
								// 当值为merge，移除上一条记录
								teachItems.remove(oldSize - 1);
								// Example: period 3 at j = 2 and "merge" at j = 3. offset is 0, so
								// item "3" is replaced by "3-4" carrying period 3's value. A
								// further merge at j = 4 has offset 1, so startTime is 3 and the
								// label becomes "3-5".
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
					prefs.edit().putString("saved_info", stuNo).commit();
					// 获取课程信息后,通知widget更新
					Intent updateIntent = new Intent(context, TeachManageTimeTableWidgetProvider.class);
					updateIntent.setAction("cn.renvarel.infoplatform.gdut.action.justupdate");
					context.sendBroadcast(updateIntent);					
					return coList;
				} else {
					String term1 = result.getString("term");
					String term_num1 = result.getString("term_num");
					saveTerm(context, term1, term_num1);
				}
			}
		}
		return courseList;
	}

}
