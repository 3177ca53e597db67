/*
 * Forwards the dialogue list's pull-down refresh callback to the owning activity's abstract
 * onRefresh, where the subclass does the work.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.interaction.widget.OnRefreshListener;

/** 
 * @ClassName: DialogueRefreshListener
 */
class DialogueRefreshListener implements OnRefreshListener {

    final BaseDetailActivity activity;
    
    DialogueRefreshListener(BaseDetailActivity act) {
        activity = act;
    }
    
    @Override
    public void onRefresh() {
        activity.onRefresh();
    }

}
