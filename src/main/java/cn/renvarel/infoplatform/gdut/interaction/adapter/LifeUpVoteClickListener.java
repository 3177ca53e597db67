/*
 * Starts an up or down vote on DetailItemAdapter's header item when the vote layout is tapped. The
 * vote is "up" if the item is not liked and "down" if it is. It locks voting by clearing
 * clickable, stores the tapped count and icon views on the adapter, and records the direction in
 * voteUp. A TeamApplyWorker then sends the vote and reports to the adapter's handler, where
 * DetailMessageHandler updates those stored views.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

class LifeUpVoteClickListener implements View.OnClickListener {
    final DetailItemAdapter owner;

    LifeUpVoteClickListener(DetailItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A tap is accepted only when no vote is pending and no earlier worker is still running;
        // the inner alive checks repeat this test.
        if (owner.clickable && (owner.voteThread == null || !owner.voteThread.isAlive())) {
            owner.clickable = false;
            // The ids are looked up inside the tapped layout, and the views are kept on the
            // adapter until the result message arrives.
            TextView upCountView = (TextView) v.findViewById(R.id.tv_item_detail_owner_life_item_up_count);
            ImageView upImageView = (ImageView) v.findViewById(R.id.iv_item_detail_owner_life_item_up_image);
            owner.upCountView = upCountView;
            owner.upImageView = upImageView;
            if (!owner.item.isLiked()) {
                if (owner.voteThread == null || !owner.voteThread.isAlive()) {
                    owner.voteThread =
                        new TeamApplyWorker("life", owner.item.getPostId(), owner.getTopicId(), owner.getTopicUserId(),
                            "up", owner.handler);
                    owner.voteThread.start();
                    owner.voteUp = true;
                }
            } else {
                if (owner.voteThread == null || !owner.voteThread.isAlive()) {
                    owner.voteThread =
                        new TeamApplyWorker("life", owner.item.getPostId(), owner.getTopicId(), owner.getTopicUserId(),
                            "down", owner.handler);
                    owner.voteThread.start();
                    owner.voteUp = false;
                }
            }
        }
    }
}
