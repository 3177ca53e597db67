/*
 * Runnable for TeachManageTimeTable that sends one request to the campus API's timetable
 * login-count endpoint.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class TeachManageLoginCountRunnable implements Runnable {
	final TeachManageTimeTable activity;
	TeachManageLoginCountRunnable(TeachManageTimeTable teachManageTimeTable){
		activity = teachManageTimeTable;
	}
	@Override
	public void run() {
		HttpRequester httpRequester = new HttpRequester();
		// The returned body is discarded; only sending the request matters here.
		httpRequester.request("http://campus-api.example/index.php/teachmanage_c/loginCountTimeTable");
	}

}
