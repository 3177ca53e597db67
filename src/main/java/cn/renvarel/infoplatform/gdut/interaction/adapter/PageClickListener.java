/*
 * Click handler that opens the personal information screen for the user who owns the
 * TeamDetailAdapter's current team item, using the adapter's context.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

class PageClickListener implements View.OnClickListener {

    final TeamDetailAdapter owner;

    PageClickListener(TeamDetailAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        InteractionUtils.openPersonalInformation(owner.getContext(), owner.teamItem.getUserId());
    }
}
