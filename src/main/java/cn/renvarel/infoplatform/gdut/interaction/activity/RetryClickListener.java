/*
 * Reloads the chat messages through the handler callback's activity; it is installed for the what
 * 33 no-list result.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
	
	final ChattingHandlerCallback outer;

	RetryClickListener(ChattingHandlerCallback outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.activity.reloadMessages();
	}

}
