/*
 * Opens the profile of the reply at the captured position, reading its id from the adapter's list
 * at click time; AbstractDetailAdapter attaches it to any reply row that is not shown as
 * anonymous.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionBase;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 回复者点击评论者头像触发
 * 
 */
class ReplyAvatarClickListener implements View.OnClickListener {

	final AbstractDetailAdapter adapter;
	private final int position;

	ReplyAvatarClickListener(AbstractDetailAdapter this$0, int position) {
		adapter = this$0;
		this.position = position;
	}

	public void onClick(View v) {
		InteractionUtils.openPersonalInformation(adapter.context, ((InteractionBase) adapter.items.get(position)).getId());
	}
}
