/*
 * Main-thread handler for MessageListActivity that stores server results and chains the two
 * fetches. Code 28 saves newly seen associations, redraws the list and starts NewActivityCountTask
 * with the fetched list. That task's code 18 reply maps association numbers to new article titles,
 * which are stored and added to the unread counts. Code 29 reports a failed fetch.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.task.NewActivityCountTask;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class MessageListHandler extends Handler {

	final MessageListActivity activity;
	
	MessageListHandler(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// 获取已关注社团最新文章成功
		case 18:
			Map output = (Map) msg.obj;
			Set<Map.Entry<String, ArrayList>> postedData = output.entrySet();
			ArrayList<ActivityTitle> titles;
			String aid;
			for (Iterator<Map.Entry<String, ArrayList>> it = postedData.iterator(); it.hasNext();) {
				Map.Entry<String, ArrayList> entry = it.next();
				aid = entry.getKey();
				titles = entry.getValue();
				// The unread count grows by the number of titles for that association; for
				// example, three titles add 3.
				activity.dao.incrementUnreadCount(aid, titles.size(), activity.userId);
				for (ActivityTitle title : titles) {
					activity.dao.insertArticle(title, activity.userId);
				}
			}
			// The refresh time is saved with commit, which writes synchronously, only after all
			// articles are stored.
			activity.prefs.edit().putString("interestedLastRefreshTime", DateUtil.currentDateTime()).commit();
			activity.reloadDisplayList();
			activity.refreshAdapter();
			break;

		// 获取用户的关注社团列表成功
		case 28:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			ArrayList temp = (ArrayList) msg.obj;
			// An empty list shows the follow prompt and skips the count task.
			if (temp != null && temp.size() == 0) {
				activity.noInterestedDialog.show();
				break;
			}
			for (Object o : temp) {
				Association a = (Association) o;
				if (!activity.interestedMap.containsKey(a.getAssoNo())) {
					activity.interestedMap.put(a.getAssoNo(), a);
					activity.dao.insertAssociation(a, activity.userId);
				}
			}
			activity.reloadDisplayList();
			activity.refreshAdapter();
			// The whole fetched list, not only the newly inserted entries, is passed, so new
			// articles are checked for every followed association.
			new NewActivityCountTask(activity, activity.handler, temp, activity.userId).start();
			break;
		// 获取用户的关注社团列表失败
		case 29:
			Toast.makeText(activity, "获取关注社团列表失败，请检查网络或稍后重试", 1000).show();
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			break;

		default:
			break;
		}
	}
}
