/*
 * Avatar click handler for real-name rows: on click it looks up the item at the captured position
 * in the adapter's shared list and opens that user's profile by user id.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 头像点击事件监听
 */
class HeadClickListener implements View.OnClickListener {
    private final int position;
    final LifeItemAdapter adapter;

    HeadClickListener(LifeItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 显示个人信息
        InteractionUtils.openPersonalInformation(adapter.context,
                adapter.items.get(position).getUserId());
    }
}
