/*
 * Opens the personal-information page for the team post's author, passing the adapter's context
 * and teamItem's id, when the avatar is clicked.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 组队头像点击监听器
 *
 */
class TeamHeadClickListener implements View.OnClickListener {

    final TeamDetailAdapter owner;

    TeamHeadClickListener(TeamDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        InteractionUtils.openPersonalInformation(this.owner.getContext(),
                this.owner.teamItem.getId());
    }
}
