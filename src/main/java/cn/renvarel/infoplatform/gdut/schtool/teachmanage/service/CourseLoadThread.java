/*
 * Background thread that rebuilds the timetable from the SharedPreferences cache through
 * TimeTableCache. It posts what 1 with the lists under "courseList", or what 0 on null.
 * loadCourses builds one list per day for seven days, so TimeTableHandler's loop over indexes 0 to
 * 6 finds a list for every day.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachItem;

import java.util.ArrayList;
import java.util.List;

public class CourseLoadThread extends Thread {
	
	private Context context;
	private Handler handler;
	
	public CourseLoadThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		TimeTableCache loader = new TimeTableCache(context);
		ArrayList<List<TeachItem>> courseList= loader.loadCourses();			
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
	}

}
