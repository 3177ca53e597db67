/*
 * Avatar click handler for named posts outside real-name mode; the position is fixed when the row
 * is bound and is resolved against the adapter's list only when clicked, giving the user id whose
 * profile opens.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 头像点击后显示个人信息
 */
class HeadFallbackClickListener implements View.OnClickListener {
    final LifeItemAdapter adapter;
    private final int position;

    HeadFallbackClickListener(LifeItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 显示个人信息
        InteractionUtils.openPersonalInformation(adapter.context, adapter.items.get(position).getUserId());
    }
}
