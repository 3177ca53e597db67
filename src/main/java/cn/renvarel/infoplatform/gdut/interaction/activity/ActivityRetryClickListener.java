/*
 * Calls refresh() on the activity of the AttentionListHandler it was built with whenever its view
 * is clicked.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.view.View;

class ActivityRetryClickListener implements View.OnClickListener{

    final AttentionListHandler owner;

    ActivityRetryClickListener(AttentionListHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.activity.refresh();
    }
}
