/*
 * Background thread for ReceiveNotificationListActivity. It posts the current user's number to the
 * server, parses the returned list of accepted notice accounts, and updates the matching imUserDao
 * record for each one. The outcome goes back as a single Message through the activity's handler,
 * which NoticeListHandler reads; only a non-empty list replaces activity.notices.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Message;

import cn.renvarel.infoplatform.gdut.chat.model.AcceptedInform;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the notice accounts the current user accepted and saves each one to imUserDao. It reports
 * 1 for loaded, 2 for empty and 3 for a network error.
 */
class LoadAcceptedListThread extends Thread {
    final ReceiveNotificationListActivity activity;

    LoadAcceptedListThread(ReceiveNotificationListActivity receiveNotificationListActivity)
    {
        activity = receiveNotificationListActivity;
    }

	public void run() {
		List notices = new ArrayList();
		// The message is obtained up front so the error and success paths share one message and
		// one sendMessage at the end.
		Message message = activity.handler.obtainMessage();
		String[] keyArray = new String[] { "from_user_no" };
		String[] valueArray = new String[] { MyApplication.getInstance()
				.getUserInfo().getUserNo() };
		String url = "http://api.example/index.php/inform_c/getUserAcceptInformNoList";
		String result = activity.httpClient.post(keyArray,
				valueArray, url);
		if ("ERROR".equals(result))
			message.what = 3;
		else {
			try {
				JSONArray jsonArray = new JSONArray(result);

	            int i;
				for (i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String userNo = jsonObject.getString("user_no");
					String noticeId = jsonObject.getString("inform_no");
					String noticeName = jsonObject
							.getString("inform_name");
					String noticeAvatar = jsonObject
							.getString("inform_avatar");
					AcceptedInform notice = new AcceptedInform(userNo,
							noticeId, noticeName, noticeAvatar);
					// The existing record for this notice id is updated in place: content gets the
					// name, date gets the avatar URL, and author gets the URL's last path segment.
					ApplyInfo applyInfo = activity.imUserDao
							.getImUser(noticeId);
					applyInfo.setContent(noticeName);
					applyInfo.setDate(noticeAvatar);
					// For an avatar of "a/b/c.png" the author is "c.png"; with no slash,
					// lastIndexOf returns -1 and the whole string is kept.
					applyInfo.setAuthor(noticeAvatar
							.substring(noticeAvatar.lastIndexOf("/") + 1));
					activity.imUserDao.saveImUser(applyInfo);
					notices.add(notice);
				}
				if (notices.size() > 0) {
					activity.notices = notices;
					message.what = 1;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				// A parse failure after at least one notice reports 3. A failure before any notice
				// falls through to the empty-list code 2 below.
				if (notices.size() > 0)
					message.what = 3;
			}
		}
		// a network error keeps its own message instead of the empty-list one
		if (notices.size() == 0 && message.what != 3)
			message.what = 2;
		activity.handler.sendMessage(message);
	}
}
