/*
 * Passes a tap on the attention list to the activity's openChat, with the tapped view and a
 * shifted index.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 关注列表点击监听事件
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.AttentionItemClickListener.java
 */
class AttentionItemClickListener implements AdapterView.OnItemClickListener {
	
	final AttentionListActivity activity;

	AttentionItemClickListener(AttentionListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// The row position is reduced by one before it is used as an index, so position 1 opens
		// entry 0.
		activity.openChat(view, position - 1);
	}
}
