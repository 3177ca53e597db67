/*
 * Handles a tap on a row's vote area and sends the vote on a worker thread. The clicked view is
 * the row's up layout, so the count and icon are found among its children. They are stored, with
 * the position, in the adapter's pending fields for ResultCallback. An item not yet liked sends
 * "up" and a liked one sends "down"; lastVoteUp records which, so the result handler can pick
 * markLiked or markUnliked.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

/**
 * 投票点击相应监听，网络操作转由 Worker 执行，更新 UI 工作交由 Callback 处理
 */
class UpVoteClickListener implements View.OnClickListener {
    /**
     * At most one vote is in flight at a time. canVote is cleared before the request, and once a
     * request has started only ResultCallback sets it back.
     */
    final LifeItemAdapter adapter;
    private final int position;

    UpVoteClickListener(LifeItemAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // 如果当前可以投票
        if (adapter.canVote) {
            // 记录投票结果返回后需要更新的控件和位置
            adapter.canVote = false;
            // findViewById searches only the clicked layout's own subtree, so the views found
            // belong to this row even when rows are recycled.
            TextView upCountTv = (TextView) view.findViewById(R.id.tv_module_detail_life_item_up_count);
            ImageView upIconIv = (ImageView) view.findViewById(R.id.iv_module_detail_life_item_up_image);
            adapter.pendingCountView = upCountTv;
            adapter.pendingIconView = upIconIv;
            adapter.pendingPosition = position;
            // 检查相应 item 是否已经赞过
            if (!adapter.items.get(position).isLiked()) {
                // 避免重复投票
                if (adapter.voteTask == null || !adapter.voteTask.isAlive()) {
                    adapter.voteTask = new TeamApplyWorker("life",
                            adapter.items.get(position).getPostId(), adapter.userId, adapter.token,
                            "up", adapter.resultCallback);
                    adapter.voteTask.start();
                    // Read later by ResultCallback on the handler thread to decide which way to
                    // update the pending views.
                    adapter.lastVoteUp = true;
                } else {
                    // A worker that is still alive means a request is in flight, so this tap is
                    // dropped and voting is enabled again at once.
                    adapter.canVote = true;
                }
            } else {
                // 避免重复投票
                if (adapter.voteTask == null || !adapter.voteTask.isAlive()) {
                    adapter.voteTask = new TeamApplyWorker("life",
                            adapter.items.get(position).getPostId(), adapter.userId, adapter.token,
                            "down", adapter.resultCallback);
                    adapter.voteTask.start();
                    adapter.lastVoteUp = false;
                } else {
                    adapter.canVote = true;
                }
            }
        }
    }
}
