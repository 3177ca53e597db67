/*
 * Click handler for the user name of an anonymous KnowledgeAdapter row; it shows the same refusal
 * toast as the avatar handler.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class AnonymousNameTipListener implements View.OnClickListener {

    final KnowledgeAdapter adapter;

    AnonymousNameTipListener(KnowledgeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.interactionHelper.showToast("该用户匿名发布,不允许查看个人信息");
    }
}
