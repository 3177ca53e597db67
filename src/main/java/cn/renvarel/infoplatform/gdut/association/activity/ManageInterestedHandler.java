/*
 * Handles the results of the follow-list fetch and of the unfollow request for
 * ManageInterestedActivityNew on the main thread. Code 28 merges new associations into the map and
 * database and then reloads the grid. Code 29 reports a failed fetch, code 26 removes the
 * unfollowed association from the list and from local storage, and code 27 reports a failed
 * unfollow.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.model.Association;

import java.util.ArrayList;

class ManageInterestedHandler extends Handler {

	final ManageInterestedActivityNew activity;
	
	ManageInterestedHandler(ManageInterestedActivityNew mian) {
		activity = mian;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		// 获取用户的关注社团列表成功
		case 28:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			ArrayList temp = (ArrayList) msg.obj;
			// An empty server list means nothing is followed, so the follow prompt is shown and
			// nothing is stored.
			if (temp.size() == 0) {
				activity.noInterestedDialog.show();
				break;
			}
			for (Object o : temp) {
				Association a = (Association) o;
				// Only numbers not yet in the map are inserted, so repeated fetches do not
				// duplicate database rows.
				if (!activity.interestedMap.containsKey(a.getAssoNo())) {
					activity.interestedMap.put(a.getAssoNo(), a);
					activity.dao.insertAssociation(a, activity.userId);
				}
			}
			activity.loadInterestedList();
			// refreshList re-reads the database, so the rows inserted above reach the grid.
			activity.refreshList();
			break;
		// 获取用户的关注社团列表失败
		case 29:
			if (activity.loadingDialog != null && activity.loadingDialog.isShowing())
				activity.loadingDialog.dismiss();
			Toast.makeText(activity, "获取关注社团列表失败，请检查网络或稍后重试", 1000).show();
			break;

		// 取消关注成功
		case 26:
			if (activity.unfollowLoadingDialog != null && activity.unfollowLoadingDialog.isShowing())
				activity.unfollowLoadingDialog.dismiss();
			Toast.makeText(activity, "取消关注成功", Toast.LENGTH_SHORT).show();
			for (Object o : activity.interestedList) {
				Association a = (Association) o;
				if (a.getAssoNo().equals(activity.selectedAssociationId)) {
					// Breaking right after the removal keeps the for-each iterator from advancing
					// over the changed list.
					activity.interestedList.remove(a);
					break;
				}
			}
			activity.adapter.notifyDataSetChanged();
			// The association's local row and its stored articles are deleted only after the
			// server reports success.
			activity.dao.deleteAssociation(activity.selectedAssociationId,activity.userId);
			activity.dao.deleteArticles(activity.selectedAssociationId, activity.userId);
			break;
		// 取消关注失败
		case 27:
			if (activity.unfollowLoadingDialog != null && activity.unfollowLoadingDialog.isShowing())
				activity.unfollowLoadingDialog.dismiss();
			Toast.makeText(activity, "取消关注失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
