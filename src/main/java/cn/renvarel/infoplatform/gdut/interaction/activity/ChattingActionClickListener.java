/*
 * Passes any click on the view it is attached to to the chat activity's sendMessage; the clicked
 * view itself is not used.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

/**
 * 发送消息点击监听
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.ChattingActionClickListener.java
 */
class ChattingActionClickListener implements View.OnClickListener {
	
	final ChattingActivity activity;
	
	ChattingActionClickListener(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.sendMessage();
	}

}
