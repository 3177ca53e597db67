/*
 * Name click handler for non-anonymous rows outside real-name mode; the position captured when the
 * row is bound is looked up in the adapter's list only when clicked, and that item's user id opens
 * the profile.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 点击用户名后显示个人信息
 */
class NameFallbackClickListener implements View.OnClickListener {
    final LifeItemAdapter adapter;
    /**
     * 当前视图在适配器中所处的位置
     */
    private final int position;

    NameFallbackClickListener(LifeItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 显示个人信息
        InteractionUtils.openPersonalInformation(adapter.context, adapter.items.get(position).getUserId());
    }
}
