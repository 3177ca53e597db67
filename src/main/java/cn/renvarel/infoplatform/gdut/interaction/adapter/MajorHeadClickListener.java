/*
 * Opens the personal-information page for the major post's author, passing the adapter's context
 * and majorItem's id, when the avatar is clicked.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 专业问题头像点击监听器
 *
 */
class MajorHeadClickListener implements View.OnClickListener {

    final MajorDetailAdapter owner;

    MajorHeadClickListener(MajorDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        InteractionUtils.openPersonalInformation(this.owner.getContext(),
                this.owner.majorItem.getId());
    }
}
