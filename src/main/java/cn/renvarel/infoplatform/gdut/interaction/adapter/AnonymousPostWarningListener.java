/*
 * Another TeamDetailAdapter click handler with the same behaviour: it only shows the
 * anonymous-poster refusal toast through the owner's toastHelper.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class AnonymousPostWarningListener implements View.OnClickListener {

    final TeamDetailAdapter owner;

    AnonymousPostWarningListener(TeamDetailAdapter owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        owner.toastHelper.showToast("该用户匿名发布,不允许查看个人信息");      
    }
}
