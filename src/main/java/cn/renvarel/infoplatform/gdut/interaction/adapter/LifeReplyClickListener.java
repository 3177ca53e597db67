/*
 * Forwards a click to DetailItemAdapter's replyListener via onLifeOwnerReply with the clicked
 * view, and does nothing while that listener is null.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class LifeReplyClickListener implements View.OnClickListener {

    final DetailItemAdapter owner;

    LifeReplyClickListener(DetailItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.replyListener != null) {
            owner.replyListener.onLifeOwnerReply(arg0);
        }
    }
}
