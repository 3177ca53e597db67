package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.interaction.widget.OnRefreshListener;

/**
 * Pull-down on the attention list reloads it from the first page.
 */
class AttentionListReloadListener implements OnRefreshListener {

	final AttentionListActivity activity;

	AttentionListReloadListener(AttentionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.refresh();
	}
}
