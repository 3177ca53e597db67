/*
 * Starts a vote on OwnerDetailAdapter's knowledge item. On a tap while canUpdate is true it clears
 * canUpdate and stores the tapped layout's count and icon views on the adapter. It then starts a
 * TeamApplyWorker that reports to uiHandler, sending "up" if the item is not liked and "down" if
 * it is. upVoted records which direction was sent.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

class KnowledgeUpVoteClickListener implements View.OnClickListener {

    final OwnerDetailAdapter owner;

    KnowledgeUpVoteClickListener(OwnerDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.canUpdate) {
            owner.canUpdate = false;
            // The ids are looked up inside the tapped view, so this listener must be set on the
            // layout that contains the count and icon.
            TextView upCountView = (TextView) arg0.findViewById(R.id.tv_item_detail_owner_knowledge_item_up_count);
            ImageView upImageView = (ImageView) arg0.findViewById(R.id.iv_item_detail_owner_knowledge_item_up_image);
            owner.upCountView = upCountView;
            owner.upImageView = upImageView;
            if (!owner.knowledgeItem.isLiked()) {
                // A worker that is still alive blocks a second request, so one vote is in flight
                // at a time.
                if (owner.refreshTask == null || !owner.refreshTask.isAlive()) {
                    owner.refreshTask = new TeamApplyWorker("know", owner.knowledgeItem.getPostId(),
                        owner.getTopicId(), owner.getTopicUserId(), "up", owner.uiHandler);
                    owner.refreshTask.start();
                    owner.upVoted = true;
                }
            } else {
                if (owner.refreshTask == null || !owner.refreshTask.isAlive()) {
                    owner.refreshTask = new TeamApplyWorker("know", owner.knowledgeItem.getPostId(),
                        owner.getTopicId(), owner.getTopicUserId(), "down", owner.uiHandler);
                    owner.refreshTask.start();
                    owner.upVoted = false;
                }
            }
        }
    }
}
