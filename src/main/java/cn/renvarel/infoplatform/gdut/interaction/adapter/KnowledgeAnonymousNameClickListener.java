/*
 * A tap shows, through OwnerDetailAdapter's toaster3, a toast saying the user posted anonymously
 * and the profile cannot be viewed.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class KnowledgeAnonymousNameClickListener implements View.OnClickListener {
    final OwnerDetailAdapter owner;

    KnowledgeAnonymousNameClickListener(OwnerDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toaster3.showToast("该用户匿名发布,不允许查看个人信息");
    }
}
