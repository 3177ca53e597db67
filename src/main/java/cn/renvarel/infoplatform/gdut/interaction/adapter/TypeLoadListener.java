/*
 * Handles the join or cancel button of a TeamDetailAdapter: types "1", "2" and "3" start a
 * CancelJoinWorker, "0" starts a JoinTeamWorker, and any other type does nothing. Each kind of
 * worker starts only when none of that kind is alive.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

import cn.renvarel.infoplatform.gdut.interaction.worker.CancelJoinWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.JoinTeamWorker;

class TypeLoadListener implements View.OnClickListener {

    final TeamDetailAdapter owner;
    
    private final String type;

    TypeLoadListener(TeamDetailAdapter owner, String type) {
        this.owner = owner;
        this.type=type;
    }
    
    @Override
    public void onClick(View view) {
        // The clicked view is stored on the owner even when no worker starts.
        owner.itemView=view;
        if (type.equals("1") || type.equals("2") || type.equals("3")) {
            if ((owner.actionHelper == null) || (!owner.actionHelper.isAlive())) {
                owner.actionHelper = new CancelJoinWorker(owner.teamItem.getPostId(),
                		owner.getUserNo(), owner.handler);
                owner.actionHelper.start();
            }
        } else if (type.equals("0")) {
            if ((owner.requestHelper == null) || (!owner.requestHelper.isAlive())) {
                owner.requestHelper = new JoinTeamWorker(owner.teamItem.getPostId(),
                		owner.getUserNo(), owner.getNickname(), owner.handler);
                owner.requestHelper.start();
            }
        }
    }
}
