/*
 * Background thread that fetches one student's switch-course records through SwitchCourseFetcher
 * and reports the result to the handler. It posts what 1 with the list under "switchCourseList",
 * what 2 when the fetcher returns null (a short reply or one with no "list"), and what 3 on
 * JSONException.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachRecord;

import java.util.ArrayList;

import org.json.JSONException;

public class SwitchCourseFetchThread extends Thread {
	
	private Context context;
	private Handler handler;
	private String stuNo;
	
	public SwitchCourseFetchThread(Context context, String stuNo, Handler handler) {
		this.stuNo = stuNo;
		this.handler = handler;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			SwitchCourseFetcher switchCourseFetcher = new SwitchCourseFetcher(context, stuNo);
			ArrayList<TeachRecord> switchCourseList= switchCourseFetcher.fetchSwitchCourses();			
			if (switchCourseList != null) {
				Message msg = handler.obtainMessage();			
				Bundle bundle = new Bundle();
				bundle.putSerializable("switchCourseList", switchCourseList);
				msg.what = 1;				
				msg.setData(bundle);
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			Message msg = handler.obtainMessage();
			// The codes differ from CourseFetchThread: here 2 means no records and 3 means a parse
			// failure.
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}

}
