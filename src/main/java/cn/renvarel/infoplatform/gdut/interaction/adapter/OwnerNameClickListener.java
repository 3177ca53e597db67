/*
 * Opens the post author's profile when the header name is tapped, using the cached knowledgeItem's
 * id; it is attached only for non-anonymous posts.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

//点击名字
class OwnerNameClickListener implements View.OnClickListener {

	final OwnerDetailAdapter owner;

	OwnerNameClickListener(OwnerDetailAdapter owner) {
		this.owner = owner;
	}

	public void onClick(View v) {
		InteractionUtils.openPersonalInformation(owner.getContext(), owner.knowledgeItem.getId());
	}
}
