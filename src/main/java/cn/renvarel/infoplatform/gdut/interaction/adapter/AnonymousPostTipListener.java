/*
 * Click handler owned by a TeamDetailAdapter that shows the anonymous-poster refusal toast through
 * the owner's toastHelper instead of opening a profile.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class AnonymousPostTipListener implements View.OnClickListener {

    final TeamDetailAdapter owner;

    AnonymousPostTipListener(TeamDetailAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        owner.toastHelper.showToast("该用户匿名发布,不允许查看个人信息");
    }
}
