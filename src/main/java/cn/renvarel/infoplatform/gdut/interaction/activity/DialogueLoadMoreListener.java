/*
 * Forwards the dialogue list's pull-up load-more callback to the activity's abstract onLoadMore,
 * where the subclass does the loading.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import cn.renvarel.infoplatform.gdut.interaction.widget.OnLoadListener;

/** 
 * @ClassName: DialogueLoadMoreListener
 */
class DialogueLoadMoreListener implements OnLoadListener {

    final BaseDetailActivity activity;
    
    DialogueLoadMoreListener(BaseDetailActivity act) {
        activity = act;
    }
    
    @Override
    public void onLoad() {
        activity.onLoadMore();
    }

}
