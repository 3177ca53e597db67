/*
 * Answers a click on an anonymous major post's avatar with a toast saying the user posted
 * anonymously and their profile cannot be viewed, using the adapter's shared toast helper.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

/**
 * 匿名专业问题头像点击监听器
 *
 */
class AnonymousMajorHeadClickListener implements View.OnClickListener {

    final MajorDetailAdapter owner;

    AnonymousMajorHeadClickListener(MajorDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        this.owner.toastHelper
                .showToast("该用户匿名发布,不允许查看个人信息");
    }
}
