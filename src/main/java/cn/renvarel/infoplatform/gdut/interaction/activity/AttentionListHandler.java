/*
 * Handler.Callback that turns loader messages into screen states by reading and writing
 * AttentionListActivity's fields directly. Each message first dismisses the loading dialog, then
 * msg.what picks a branch: 170 and 2 show a network error, 171 an empty state, and 172 fills the
 * list. The static needRefresh flag is shared with the activity, and 171 or 172 clears the adapter
 * and resets the flag when it is set, so new rows replace the old ones.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import java.util.ArrayList;

class AttentionListHandler implements Handler.Callback
{

	final AttentionListActivity activity;
	
	AttentionListHandler(AttentionListActivity activity)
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
		case 170:
			activity.listView.stopLoading();
			if(!InteractionUtils.isNetworkConnected(activity.getBaseContext())) {
				activity.setTipsText("网络连接不可用");
			} else {
				// A tap-to-retry listener is attached only when the network is up; when offline,
				// only the tip is shown.
				activity.loadingLayout.setOnClickListener(new ActivityRetryClickListener(this));
				activity.setTipsText("哎哟，网络不给力，点我点我");
			}
			activity.showErrorState();
			break;
		case 171:
			activity.listView.stopLoading();
			activity.listView.disableLoadMore();
			activity.setTipsText("亲，还没有添加关注哟，赶紧去添加吧");
			activity.showErrorState();
			if (AttentionListActivity.needRefresh) {
				activity.adapter.clear();
				AttentionListActivity.needRefresh = false;
			}
			break;
		case 172:
			activity.listView.stopLoading();
			activity.totalCount = msg.arg1;
			activity.showListState();
			// The total comes from arg1: 8 turns load-more off, while 25 leaves it on.
			if (activity.totalCount <= 10) {
				activity.listView.disableLoadMore();
			}
			
			if (AttentionListActivity.needRefresh) {
				activity.adapter.clear();
				AttentionListActivity.needRefresh = false;
			}
			activity.adapter.addItems((ArrayList) msg.obj);
			break;
		// Mirrors 170 but attaches ReleaseFollowClickListener.
		case 2:
			activity.listView.stopLoading();
			if(!InteractionUtils.isNetworkConnected(activity.getBaseContext())) {
				activity.setTipsText("网络连接不可用");
			} else {
				activity.loadingLayout.setOnClickListener(new ReleaseFollowClickListener(this));
				activity.setTipsText("哎哟，网络不给力，点我点我");
			}
			activity.showErrorState();
			break;
		}
		// Returning false lets the Handler's own handleMessage run after this callback.
		return false;
	}

}
