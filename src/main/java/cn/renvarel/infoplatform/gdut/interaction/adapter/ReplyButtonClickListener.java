/*
 * Passes a reply-button click with its row position and view to the adapter's ReplyCallback, and
 * does nothing if no callback has been set.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class ReplyButtonClickListener implements View.OnClickListener {

	final AbstractDetailAdapter adapter;
	private final int position;

	ReplyButtonClickListener(AbstractDetailAdapter this$0, int position) {
		adapter = this$0;
		this.position = position;
	}

	public void onClick(View v) {
		// Checked at click time, so a callback set after the rows were built still receives
		// clicks.
		if (adapter.callback != null) {
			adapter.callback.onReplyClick(position, v);
		}
	}
}
