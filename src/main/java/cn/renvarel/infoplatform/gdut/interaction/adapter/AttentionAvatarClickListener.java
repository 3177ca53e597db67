/*
 * Opens the personal-information screen for the user at one row of the attention list. The id is
 * read from the adapter's items when the avatar is tapped, not when the row is bound.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 关注列表item头像点击监听器
 */
class AttentionAvatarClickListener implements View.OnClickListener {
    final AttentionListAdapter adapter;
    /**
     * This is the row index captured at bind time. The item is looked up at click time, so the
     * index must still be inside items then.
     */
    private final int position;

    AttentionAvatarClickListener(AttentionListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    // 头像点击事件
    @Override
    public void onClick(View v) {
        InteractionUtils.openPersonalInformation(adapter.context,
                ((ReplyInfo) adapter.items.get(position)).getId());
    }
}
