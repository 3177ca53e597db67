/*
 * On a load-more request, moves to the next page and loads it while fewer users are held than
 * totalCount; otherwise tells the list there is no more data.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.interaction.widget.OnLoadListener;

/**
 * 加载更多事件监听
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.AttentionLoadMoreListener.java
 */
class AttentionLoadMoreListener implements OnLoadListener {
	
	final AttentionListActivity activity;
	
	AttentionLoadMoreListener(AttentionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoad() {
		// For example, 20 loaded of 35 moves to the next page, while 35 of 35 shows no more data.
		if (activity.attentionUsers.size() < activity.totalCount) {
			activity.pageIndex = activity.pageIndex + 1;
			activity.loadData(false);
		} else {
			activity.listView.showNoMoreData();
		}	
	}
}
