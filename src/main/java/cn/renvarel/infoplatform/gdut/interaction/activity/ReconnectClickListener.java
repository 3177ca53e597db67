/*
 * Reloads the chat messages through the activity of the handler callback that installs this
 * listener for the what 2 failure.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

class ReconnectClickListener implements View.OnClickListener {
	
	final ChattingHandlerCallback outer;

	ReconnectClickListener(ChattingHandlerCallback outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View v) {
		outer.activity.reloadMessages();
	}
}
