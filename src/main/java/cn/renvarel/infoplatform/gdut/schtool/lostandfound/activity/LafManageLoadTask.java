/*
 * Loads one page of the current user's own posts of the activity's type and parses it into the
 * activity's items. It signals 301 for display, or 999 for an empty reply or a parse failure.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class LafManageLoadTask implements Runnable {
	private final LafManageListAty activity;
	
	LafManageLoadTask( LafManageListAty activity ){
		this.activity=activity;
	}
	
	@Override
	public void run() {
		Log.i("dxr", activity.LOG_TAG + activity.type);
		String url="http://campus-app.example/index.php/lostandfound_c/getMyselfLAFTitle";
		HttpRequester requester = new HttpRequester();
		String[] key=new String[]{ "pageNum","user_no","laf_type"};
		String[] val=new String[]{ activity.pageNum + "", 
									MyApplication.getInstance().getUserInfo().getUserNo(), activity.type};
		
		String result=requester.post(key, val, url);
		Log.i("dxr", activity.LOG_TAG + result);
		
		// An empty reply means no data came back, so it is reported as a network error before any
		// parsing.
		if( result.length() <= 0 ){
			activity.handler.sendEmptyMessage(999);
			return;
		}
		
		try {
			// Items are written on this worker thread, and the handler reads them only after 301
			// is delivered.
			activity.items = activity.parseList(result);
			activity.handler.sendEmptyMessage(301);
		} catch (Exception e) {
			activity.handler.sendEmptyMessage(999);
			e.printStackTrace();
		}
	}
}
