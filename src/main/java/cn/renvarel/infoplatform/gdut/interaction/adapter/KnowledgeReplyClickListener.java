/*
 * Forwards a click to OwnerDetailAdapter's listener via onKnowledgeOwnerReply with the clicked
 * view, and does nothing while that listener is null.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

class KnowledgeReplyClickListener implements View.OnClickListener {

    final OwnerDetailAdapter owner;

    KnowledgeReplyClickListener(OwnerDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.listener != null) {
            owner.listener.onKnowledgeOwnerReply(arg0);
        }
    }
}
