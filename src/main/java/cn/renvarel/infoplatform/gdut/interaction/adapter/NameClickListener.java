/*
 * Name click handler for real-name rows whose item is anonymous with a visible profile; on click
 * it resolves its bound position against the adapter's list and opens that item's user profile.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 用户名点击事件监听，查看相应发布者的个人信息
 */
class NameClickListener implements View.OnClickListener {
    final LifeItemAdapter adapter;
    /**
     * 当前视图在适配器中所处的位置
     */
    private final int position;

    NameClickListener(LifeItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 显示个人信息
        InteractionUtils.openPersonalInformation(adapter.context, adapter.items.get(position).getUserId());
    }
}
