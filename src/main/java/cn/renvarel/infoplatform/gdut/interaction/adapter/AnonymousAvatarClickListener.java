/*
 * Answers a tap on an anonymous poster's avatar with a toast from the owning adapter's shared
 * Toaster, so no profile screen opens.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

/**
 * 用户匿名头像点击监听器
 */
class AnonymousAvatarClickListener implements View.OnClickListener {
    final TeamDetailAdapter2 adapter;

    AnonymousAvatarClickListener(TeamDetailAdapter2 adapter) {
        this.adapter = adapter;
    }

    // 头像点击事件
    @Override
    public void onClick(View v) {
        adapter.notifier.showToast("该用户匿名发布,不允许查看个人信息");
    }
}
