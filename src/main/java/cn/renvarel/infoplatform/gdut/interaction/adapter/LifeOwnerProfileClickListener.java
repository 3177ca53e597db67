/*
 * Opens the personal information page for DetailItemAdapter's header item using its getId();
 * DetailItemAdapter attaches it to the avatar of non-anonymous posts.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class LifeOwnerProfileClickListener implements View.OnClickListener {

    final DetailItemAdapter owner;

    LifeOwnerProfileClickListener(DetailItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InteractionUtils.openPersonalInformation(owner.getContext(), owner.item.getId());
    }
}
