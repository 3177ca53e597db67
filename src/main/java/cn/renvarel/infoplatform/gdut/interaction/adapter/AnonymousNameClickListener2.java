/*
 * Answers a tap on an anonymous poster's nickname with the same toast as the avatar listener, sent
 * through the adapter's Toaster, so no profile screen opens.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

/**
 * 匿名用户昵称点击监听器
 */
class AnonymousNameClickListener2 implements View.OnClickListener {
    final TeamDetailAdapter2 adapter;

    AnonymousNameClickListener2(TeamDetailAdapter2 adapter) {
        this.adapter = adapter;
    }

    // 用户名点击事件
    @Override
    public void onClick(View v) {
        adapter.notifier.showToast("该用户匿名发布,不允许查看个人信息");
    }
}
