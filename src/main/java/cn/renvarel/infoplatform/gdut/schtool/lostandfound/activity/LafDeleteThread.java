/*
 * Deletes the current user's selected posts on a worker thread by posting the user number and the
 * id list. It then sends the manage activity's handler 302 on success or 999 otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class LafDeleteThread extends Thread {
	private final LafManageListAty activity;
	private final StringBuilder ids;
	
	/**
	 * The ids builder is read only when the thread runs, so its contents at that moment are what
	 * gets sent.
	 */
	LafDeleteThread( LafManageListAty activity, StringBuilder ids ){
		this.activity=activity;
		this.ids=ids;
	}
	
	@Override
	public void run() {
		HttpRequester requester=new HttpRequester();
		String[] key = new String[] { "user_no","laf_ids"};
		String[] val = new String[] { MyApplication.getInstance().getUserInfo().getUserNo(),
									  ids.toString() };
		String url="http://campus-app.example/index.php/lostandfound_c/deleteMyselfLAF";
		String result=requester.post(key, val, url);
		Log.i("dxr", activity.LOG_TAG + result );
		// Only the exact reply "RIGHT" counts as success; null or any other text is treated as
		// failure.
		if( "RIGHT".equals(result )){
			activity.handler.sendEmptyMessage( 302 );
		}else{
			activity.handler.sendEmptyMessage( 999 );
		}
	}
}
