/*
 * A tap shows, through DetailItemAdapter's toaster2, a toast saying the user posted anonymously
 * and the profile cannot be viewed.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class LifeAnonymousNameClickListener implements View.OnClickListener {
    final DetailItemAdapter owner;

    LifeAnonymousNameClickListener(DetailItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.toaster2.showToast("该用户匿名发布,不允许查看个人信息");
    }
}
