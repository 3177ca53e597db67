/*
 * Fetches one lost-and-found post's content on a worker thread and reports to the content
 * activity's handler. The reply is parsed into the activity's floors field, then 201 signals
 * success, and 999 signals a failed request, an unexpected reply or a parse error.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

class LafContentFetchTask implements Runnable {
	private final LafContentAty activity;
	
	LafContentFetchTask( LafContentAty activity ){
		this.activity = activity;
	}
	
	@Override
	public void run() {
		String url="http://campus-app.example/index.php/lostandfound_c/getLAFContentV2";
		HttpRequester requester = new HttpRequester();
		String[] key = new String[]{"laf_id"};
		String[] val = new String[]{activity.lafId + ""};
		String result = requester.post(key, val, url);
		// A reply counts as content only if both user keys appear after its first character; null
		// or any other text is treated as a network failure.
		if (result != null
				&& result.indexOf("user_no") > 0
				&& result.indexOf("user_nickname") > 0) {
			try {
				activity.floors = activity.parseContent(result);
			} catch (Exception e) {
				e.printStackTrace();
				activity.handler.sendEmptyMessage(999);
				return;
			}
			activity.handler.sendEmptyMessage(201);
		} else {
			activity.handler.sendEmptyMessage(999);
		}
	}
}
