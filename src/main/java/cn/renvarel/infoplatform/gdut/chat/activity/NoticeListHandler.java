/*
 * Handler that turns the result codes sent by LoadAcceptedListThread into list screen updates: 1
 * loaded, 2 empty, 3 network error. Each of these three codes shows the search button again and
 * hides the loading bar.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

class NoticeListHandler extends Handler
{
	final ReceiveNotificationListActivity activity;

	NoticeListHandler(ReceiveNotificationListActivity receiveNotificationListActivity)
	{
		activity = receiveNotificationListActivity;
	}

	public void handleMessage(Message message)
	{
		switch(message.what)
		{
		case 3:
			Toast.makeText(
					activity,
					"T-T,\u7F51\u7EDC\u5F02\u5E38\uFF0C\u5982\u679C\u7F51\u7EDC\u662F\u6B63\u5E38\u7684\uFF0C\u4E0D\u5982\u53D1\u6761\u5EFA\u8BAE\u4FE1\u606F\uFF0C\u5410\u69FD\u4E0B",
					Toast.LENGTH_LONG).show();
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.INVISIBLE);
			// On an error, notices is replaced with a new empty list, so no earlier entries are
			// shown.
			activity.notices = new ArrayList();
			break;

		case 1:
			activity.searchButton
					.setVisibility(View.VISIBLE);
			activity.loadingBar
					.setVisibility(View.INVISIBLE);
			break;

		case 2:
			activity.showTips();
			Toast.makeText(
					activity,
					"\u4EB2\uFF0C\u60A8\u8FD8\u672A\u6536\u542C\u901A\u77E5\u53F7\uFF0C\u8D76\u7D27\u53BB\u8BD5\u8BD5\u5427\uFF01",
					Toast.LENGTH_LONG)
					.show();
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.loadingBar.setVisibility(View.INVISIBLE);
			activity.notices = new ArrayList();
			break;
		}
		// This runs after the switch for every code, including codes other than 1, 2 and 3, so the
		// list is redrawn from whatever notices holds.
		activity.showNotices();
	}
}
