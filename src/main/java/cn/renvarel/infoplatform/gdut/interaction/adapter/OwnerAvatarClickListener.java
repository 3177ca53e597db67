/*
 * Opens the post author's profile from the header avatar, using the id of the adapter's cached
 * knowledgeItem; it is attached only when the post is not anonymous.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

//点击头像
class OwnerAvatarClickListener implements View.OnClickListener {

	final OwnerDetailAdapter owner;

	OwnerAvatarClickListener(OwnerDetailAdapter owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		InteractionUtils.openPersonalInformation(owner.getContext(), owner.knowledgeItem.getId());
	}
}
