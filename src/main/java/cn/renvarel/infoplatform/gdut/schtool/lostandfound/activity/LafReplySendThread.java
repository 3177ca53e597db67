/*
 * Sends a reply to the open post on a worker thread with the user's number, nickname, post id and
 * text. A "RIGHT" reply sends 203, which makes the content handler clear the input and reload;
 * anything else sends 999.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.util.Log;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class LafReplySendThread extends Thread {
	private final LafContentAty activity;
	private final String content;
	
	/**
	 * The content is the reply text exactly as passed in; this thread does not check whether it is
	 * empty.
	 */
	LafReplySendThread( LafContentAty activity, String content ){
		this.activity=activity;
		this.content=content;
	}
	
	@Override
	public void run() {
		Log.i("dxr", LafContentAty.TAG + "laf_id--" + activity.lafId);
		HttpRequester requester = new HttpRequester();
		String[] key = new String[] { "userNo", "userNickname", "laf_id", "lmContent" };
		String[] val = new String[] { MyApplication.getInstance().getUserInfo().getUserNo(),
									  MyApplication.getInstance().getUserInfo().getNickname(),
									  activity.lafId + "", content };
		String url = "http://campus-app.example/index.php/lostandfound_c/leaveMessageV2";
		String result = requester.post(key, val, url);
		Log.i("dxr", LafContentAty.TAG + "url--" + url);
		Log.i("dxr", LafContentAty.TAG + "result--" + result);
		// A null reply and any text other than "RIGHT" are both reported as a network error.
		if (result == null || !"RIGHT".equals(result)) {
			activity.handler.sendEmptyMessage(999);
			return;
		}
		activity.handler.sendEmptyMessage(203);
	}
}
