/*
 * Background thread that reads the cached switch-course list through SwitchCourseCache and posts
 * it under "switchCourseList" with what 1. A JSONException from a bad or missing cached record
 * becomes what 3. The codes match SwitchCourseFetchThread's, so one handler can read both threads'
 * results.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.TeachRecord;

import java.util.ArrayList;

import org.json.JSONException;

public class SwitchCourseLoadThread extends Thread {
	
	private Context context;
	private Handler handler;
	
	public SwitchCourseLoadThread(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		try {
			SwitchCourseCache cache = new SwitchCourseCache(context);
			ArrayList<TeachRecord> switchCourseList= cache.loadSwitchCourses();			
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
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}

}
