package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "com.alian.action.ACTION_REFRESH_ATTENTION_USER_LIST", which the profile screens send
 * after a follow change. The list is then reloaded from page 0 when it resumes.
 */
class AttentionRefreshReceiver extends BroadcastReceiver {

	final AttentionListActivity activity;

	AttentionRefreshReceiver(AttentionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		AttentionListActivity.needRefresh = true;
	}
}
