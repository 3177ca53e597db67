/*
 * Opens the personal-information screen for the author of the InteractionDetail at a captured row
 * of TeamDetailAdapter2. The adapter attaches this listener only to non-anonymous posts, and the
 * id is read when the avatar is tapped.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * item头像点击监听器
 */
class ItemAvatarClickListener implements View.OnClickListener {
    final TeamDetailAdapter2 adapter;
    private final int position;

    ItemAvatarClickListener(TeamDetailAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 头像点击事件
    @Override
    public void onClick(View v) {
        InteractionUtils.openPersonalInformation(adapter.context,
                ((InteractionDetail) adapter.items.get(position)).getId());
    }
}
