package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Receives the search threads' results on the UI thread: 1 users found, 2 user search failed, 3 no
 * (more) users, 4 notice accounts found, 5 notice search failed, 6 no (more) notice accounts.
 * Every result ends the running search.
 */
class AddContactHandler extends Handler {
	final AddContactActivity activity;

	AddContactHandler(AddContactActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null && activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.searchButton.setClickable(true);
		activity.searching = false;

		switch (msg.what) {
		case 1:
			activity.showUserResults();
			break;
		case 2:
			Toast.makeText(activity, "查找用户失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			break;
		case 3:
			// An empty first page means nothing matched; an empty later page ends the list.
			if (activity.users == null || activity.users.isEmpty()) {
				Toast.makeText(activity, "没有找到相关用户", Toast.LENGTH_SHORT).show();
			} else {
				activity.showNoMoreData();
			}
			break;
		case 4:
			activity.showNoticeResults();
			break;
		case 5:
			Toast.makeText(activity, "查找通知号失败，请检查网络后重试", Toast.LENGTH_SHORT).show();
			break;
		case 6:
			if (activity.notices == null || activity.notices.isEmpty()) {
				Toast.makeText(activity, "没有找到相关通知号", Toast.LENGTH_SHORT).show();
			} else {
				activity.showNoMoreData();
			}
			break;
		default:
			break;
		}
	}
}
