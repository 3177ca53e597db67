package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.interaction.widget.OnRefreshListener;

/**
 * Passes the list's pull-down refresh callback on to the activity's abstract onRefresh.
 */
class RefreshListener implements OnRefreshListener {

    private final BaseModuleDetailActivity activity;

    RefreshListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.onRefresh();
    }
}
