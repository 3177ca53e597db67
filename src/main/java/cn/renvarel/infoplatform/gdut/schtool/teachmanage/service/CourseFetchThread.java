/*
 * Background thread that fetches one student's timetable through TimeTableFetcher and reports the
 * result to the handler. It posts what 1 with the per-day lists under "courseList" when the fetch
 * returns a list. It posts what 0 when the fetch returns null, and what 2 when the reply fails
 * JSON parsing.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CourseFetchThread extends Thread {
	
	private Context context;
	private Handler handler;
	private String stuNo;
	
	public CourseFetchThread(Context context, String stuNo, Handler handler) {
		this.context = context;
		this.stuNo = stuNo;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			TimeTableFetcher fetcher = new TimeTableFetcher(context, stuNo);
			ArrayList<List<TeachItem>> courseList= fetcher.fetchCourses();			
			if (courseList != null) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				Bundle bundle = new Bundle();
				bundle.putSerializable("courseList", courseList);
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 0;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Message msg = handler.obtainMessage();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

}
