/*
 * Opens the profile of the chat message's user, reading the user id from the adapter's list at the
 * captured position when clicked, so it follows the list as it stands then.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.VoteInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 聊天时点击对方头像触发
 */
class ChatAvatarClickListener implements View.OnClickListener {

	final ChatAdapter adapter;
	private final int position;

	ChatAvatarClickListener(ChatAdapter this$0, int position) {
		adapter = this$0;
		this.position = position;
	}

	public void onClick(View v) {
		InteractionUtils.openPersonalInformation(adapter.context, ((VoteInfo) adapter.items.get(position)).getUserId());
	}
}
