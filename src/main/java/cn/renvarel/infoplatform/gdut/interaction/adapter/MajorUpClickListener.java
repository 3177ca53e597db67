/*
 * Starts an up or down vote on the major post when its up layout is clicked, choosing the
 * direction from majorItem.isLiked(). It records the clicked layout's count and icon views and the
 * chosen direction on the adapter, so MajorHandlerCallback can apply the result.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

/**
 * 专业问题UP按钮点击监听器
 *
 */
class MajorUpClickListener implements View.OnClickListener {

    /**
     * 实例
     */
    final MajorDetailAdapter owner;

    /**
     * 构造方法
     * 
     * @param owner 实例
     */
    MajorUpClickListener(MajorDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored while canVote is false, which lasts from here until the handler gets
        // code 70 or 71. They are also ignored while a previous worker thread is still alive.
        if (this.owner.canVote
                && (this.owner.voteThread == null || !this.owner.voteThread.isAlive())) {
            this.owner.canVote = false;
            // findViewById searches the clicked layout and its children, so these are the count
            // and icon inside the up layout that createHeaderView wired.
            TextView upTextView = (TextView) view
                    .findViewById(R.id.tv_item_detail_owner_major_item_up_count);
            ImageView upImageView = (ImageView) view
                    .findViewById(R.id.iv_item_detail_owner_major_item_up_image);
            this.owner.upCountView = upTextView;
            this.owner.upImageView = upImageView;
            // An unliked post sends "up" and a liked one sends "down"; both workers reply through
            // the adapter's handler.
            if (!this.owner.majorItem.isLiked()) {
                if (this.owner.voteThread == null || !this.owner.voteThread.isAlive()) {
                    this.owner.voteThread = new TeamApplyWorker(
                            "major", this.owner.majorItem.getPostId(),
                            this.owner.getTopicId(), this.owner.getTopicUserId(),
                            "up", this.owner.handler);
                    this.owner.voteThread.start();
                    // Set after start(). The handler runs callbacks on the looper of the thread
                    // that built the adapter, so when that is this click's thread, the reply
                    // cannot be handled before this assignment.
                    this.owner.upPending = true;
                }
            } else {
                if (this.owner.voteThread == null || !this.owner.voteThread.isAlive()) {
                    this.owner.voteThread = new TeamApplyWorker(
                            "major", this.owner.majorItem.getPostId(),
                            this.owner.getTopicId(), this.owner.getTopicUserId(),
                            "down", this.owner.handler);
                    this.owner.voteThread.start();
                    this.owner.upPending = false;
                }
            }
        }
    }
}
