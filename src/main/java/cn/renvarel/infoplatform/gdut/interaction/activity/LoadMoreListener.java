package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.interaction.widget.OnLoadListener;

/**
 * Passes the list's pull-up load callback on to the activity's abstract onLoadMore.
 */
class LoadMoreListener implements OnLoadListener {

    private final BaseModuleDetailActivity activity;

    LoadMoreListener(BaseModuleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoad() {
        activity.onLoadMore();
    }
}
