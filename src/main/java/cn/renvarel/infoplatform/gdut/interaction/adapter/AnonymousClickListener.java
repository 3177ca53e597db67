/*
 * Shows a toast through the adapter's toaster saying an anonymous poster's profile cannot be
 * viewed.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

/**
 * 当前用户不能查看匿名发布者的相关信息
 */
class AnonymousClickListener implements View.OnClickListener {
    final LifeItemAdapter adapter;

    AnonymousClickListener(LifeItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        // 显示相关提示
        adapter.toaster.showToast("该用户匿名发布,不允许查看个人信息");
    }
}
