/*
 * Handles a tap on a knowledge row's up layout by starting a TeamApplyWorker that votes up or down
 * on the post, depending on the item's current praised state. It records the tapped views,
 * position and direction on the adapter so KnowledgeMessageHandler can update them when the result
 * message arrives. It uses the adapter's ready flag to ignore taps while a request is pending.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionSummary;
import cn.renvarel.infoplatform.gdut.interaction.worker.TeamApplyWorker;

class PraiseClickListener implements View.OnClickListener {

    final KnowledgeAdapter adapter;

    private final int position;

    PraiseClickListener(KnowledgeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (adapter.ready) {
            // Cleared before the worker starts, so a second tap is ignored until the handler sets
            // the flag back.
            adapter.ready = false;
            // view is the clicked up layout, so these lookups search only inside it.
            TextView upCountView = (TextView) view.findViewById(R.id.tv_module_detail_knowledge_item_up_count);
            ImageView upIcon = (ImageView) view.findViewById(R.id.iv_module_detail_knowledge_item_up_image);
            adapter.pendingCountView = upCountView;
            adapter.pendingIconView = upIcon;
            adapter.pendingPosition = position;
            if (!((InteractionSummary) adapter.items.get(position)).isPraised()) {
                if (adapter.praiseTask == null || !adapter.praiseTask.isAlive()) {
                    adapter.praiseTask = new TeamApplyWorker("know",
                                    ((InteractionSummary) adapter.items.get(position)).getPostId(), adapter.userId,
                                    adapter.token, "up", adapter.handler);
                    adapter.praiseTask.start();
                    adapter.pendingUp = true;
                }
            } else if (adapter.praiseTask == null || !adapter.praiseTask.isAlive()) {
                adapter.praiseTask = new TeamApplyWorker("know",
                                ((InteractionSummary) adapter.items.get(position)).getPostId(), adapter.userId, adapter.token,
                                "down", adapter.handler);
                adapter.praiseTask.start();
                adapter.pendingUp = false;
            }
        }
    }
}
