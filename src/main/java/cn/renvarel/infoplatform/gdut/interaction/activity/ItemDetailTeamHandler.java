/*
 * Handler.Callback that applies load and post results to ItemDetailTeamActivity. After the loading
 * dialog is dismissed, msg.what picks a branch: 50 and 51 stop the loading, refresh and load-more
 * indicators, 52 appends a fetched page, 80 and 2 toast a failure, and 81 handles a successful
 * post. The static needRefresh flag links 81 to 52: 81 sets it and reloads from page "0", and the
 * next 52 that sees it rebuilds the list. Unknown codes toast a generic error.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import java.util.ArrayList;

class ItemDetailTeamHandler implements Handler.Callback
{

	final ItemDetailTeamActivity activity;
	
	ItemDetailTeamHandler(ItemDetailTeamActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		if (activity != null && activity.loadingDialog.isShowing()) {
			activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 50:
			activity.finishLoading();
			activity.finishRefresh();
			activity.finishLoadMore();
			// Steps pageIndex back by one but never below zero, so 3 becomes 2 and 0 stays 0.
			if (activity.pageIndex > 0) {
				activity.pageIndex--;
			}
			if (!InteractionUtils.isNetworkConnected(activity.getContext())) {
				activity.toaster.show(R.string.not_network_tips);
			} else {
				activity.toaster.show("获取失败，请稍后重试");
			}
			break;
		case 51:
			activity.finishLoading();
			activity.finishRefresh();
			activity.finishLoadMore();
			break;
		case 52:
			activity.finishLoading();
			activity.finishLoadMore();
			// Refresh is finished here whatever pageLimit is.
			activity.pageLimit = msg.arg1;
			activity.finishRefresh();
			// The flag is cleared first, then the rows are dropped and teamItem is added back so
			// it stays the first row ahead of the appended page.
			if (ItemDetailTeamActivity.needRefresh) {
				ItemDetailTeamActivity.needRefresh = false;
				activity.items.clear();
				activity.items.add(activity.teamItem);
			}
			activity.adapter.appendItems((ArrayList) msg.obj);
			activity.adapter.notifyDataSetChanged();
			break;
		case 80:
			if (!InteractionUtils.isNetworkConnected(activity.getContext())) {
				activity.toaster.show(R.string.not_network_tips);
			} else {
				activity.toaster.show("发表失败，请稍后重试");
			}
			break;
		case 81:
			activity.toaster.show("发表成功");
			activity.adapter.incrementReplyCount();
			activity.sendReplyCountBroadcast();
			activity.resetReplyView();
			// The flag is set before loadData so the reload's page replaces the list, and paging
			// restarts at zero.
			ItemDetailTeamActivity.needRefresh = true;
			activity.pageIndex = 0;
			activity.loadData(false, "0");
			activity.hideInputMethod(null);
			activity.clearReplyInput();
			activity.clearReplyFocus();

			break;
		case 2:
			if (!InteractionUtils.isNetworkConnected(activity.getContext())) {
				activity.toaster.show(R.string.not_network_tips);
			} else {
				activity.toaster.show("获取失败，请稍后重试");
			}
			break;
		default:
			activity.toaster.show("未知异常");
		}
		return false;
	}

}
