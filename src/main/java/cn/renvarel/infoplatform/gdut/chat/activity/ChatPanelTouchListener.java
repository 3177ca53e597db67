/*
 * Touch listener that hides the soft keyboard and reduces the chat screen to its text input panel,
 * hiding the emoji, attachment, voice and more panels.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatPanelTouchListener implements View.OnTouchListener {

	final ChatActivity activity;

	ChatPanelTouchListener(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();

		activity.emojiPanel.setVisibility(View.GONE);
		activity.inputPanel.setVisibility(View.VISIBLE);
		activity.attachPanel.setVisibility(View.GONE);
		activity.voicePanel.setVisibility(View.GONE);

		activity.morePanel.setVisibility(View.GONE);

		// Returning false leaves the touch unconsumed, so the touched view still handles it
		// normally.
		return false;
	}
}
