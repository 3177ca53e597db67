/*
 * Opens the viewer's own profile using the adapter's userId, whichever message row was clicked, so
 * every "me" avatar goes to the same page.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 聊天的时候自己点击自己头像触发
 */
class ChatSelfAvatarClickListener implements View.OnClickListener {

	final ChatAdapter adapter;

	ChatSelfAvatarClickListener(ChatAdapter this$0) {
		adapter = this$0;
	}

	public void onClick(View v) {
		InteractionUtils.openPersonalInformation(adapter.context, adapter.userId);
	}
}
