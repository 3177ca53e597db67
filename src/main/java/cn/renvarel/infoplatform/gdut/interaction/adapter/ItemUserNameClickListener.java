/*
 * Opens the personal-information screen when a non-anonymous author's nickname in
 * TeamDetailAdapter2 is tapped. It does the same lookup as ItemAvatarClickListener: the
 * InteractionDetail at the captured row supplies the id.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * item用户昵称点击监听器
 */
class ItemUserNameClickListener implements View.OnClickListener {
    final TeamDetailAdapter2 adapter;
    private final int position;

    ItemUserNameClickListener(TeamDetailAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 用户名点击事件
    @Override
    public void onClick(View v) {
        InteractionUtils.openPersonalInformation(adapter.context,
                ((InteractionDetail) adapter.items.get(position)).getId());
    }
}
