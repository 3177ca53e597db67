/*
 * Turns messages sent to ModuleLifeActivity's handler into UI updates. Each message first
 * dismisses the loading dialog if it is showing, then msg.what selects a branch. Network failures
 * show a toast and roll back a pending load-more. An empty result shows a tip chosen by getFrom().
 * A list result adds the items in msg.obj to the adapter, and the delete results report their
 * outcome.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import java.util.ArrayList;

class LifeMessageHandler implements Handler.Callback{

    final ModuleLifeActivity activity;

    LifeMessageHandler(ModuleLifeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (activity != null) {
            if (activity.loadingDialog.isShowing())
                activity.loadingDialog.dismiss();
        }
        switch (msg.what) {
            case 2:
                activity.toaster.showMessage("网络连接不可用");
                // Undo the page step of a failed load-more: with loadingMore set, a pageIndex of 3
                // becomes 2 and the flag clears; otherwise pageIndex is left alone.
                if (activity.loadingMore) {
                    activity.pageIndex--;
                    activity.loadingMore = false;
                }
                break;
            case 40:
                activity.completeLoading();
                activity.toaster.showMessage("网络连接不可用");
                if (activity.loadingMore) {
                    activity.pageIndex--;
                    activity.loadingMore = false;
                }
                break;
            case 41:
                activity.completeLoading();
                activity.completeLoadMore();
                // needRefresh is static and is set by LifeUpdateReceiver before a reload; clearing
                // it here means only the first result after that reload empties the adapter.
                if (ModuleLifeActivity.needRefresh) {
                    activity.adapter.clearItems();
                    ModuleLifeActivity.needRefresh = false;
                }
                // A null or unlisted source shows no tip, yet the error state below is still
                // shown.
                if (activity.getFrom() != null) {
                    if (activity.getFrom().equals("local")) {
                        activity.showTips("亲，还没有人发帖哟，赶紧抢沙发吧");
                    } else if (activity.getFrom().equals("search")) {
                        activity.showTips("哎哟，空空如也，换个关键词试试吧");
                    } else if (activity.getFrom().equals("all")) {
                        activity.showTips("亲，还没有人发帖哟，赶紧抢沙发吧");
                    } else if (activity.getFrom().equals("attention")) {
                        activity.showTips("亲，还没有关注好友哟，赶紧关注关注吧");
                    } else if (activity.getFrom().equals("comment")) {
                        activity.showTips("亲，还没有给别人评价过，赶紧互动一下吧");
                    } else if (activity.getFrom().equals("participate")) {
                        activity.showTips("亲，还没有发过帖子哟，赶紧怒发一帖吧");
                    } else if (activity.getFrom().equals("message")) {
                        activity.showTips("亲，暂时没有消息，不如发一帖赚赚人气吧");
                    }
                }
                activity.showErrorState();
                break;
            case 42:
                activity.completeLoading();
                // arg1 is taken as the total count: 8 ends load-more at once, while 25 leaves it
                // open.
                activity.pageLimit = msg.arg1;
                activity.showListState();
                // Nothing more to load when the total fits in one page
                if (activity.pageLimit <= 10)
                    activity.completeLoadMore();
                if (ModuleLifeActivity.needRefresh) {
                    activity.adapter.clearItems();
                    ModuleLifeActivity.needRefresh = false;
                }
                // Items are appended after any clearing, so a reload shows just the fresh first
                // page.
                activity.adapter.appendItems((ArrayList) msg.obj);
                break;
            case 90:
                if (!InteractionUtils.isNetworkConnected(activity.getContext())) {
                    activity.toaster.showMessage(R.string.not_network_tips);
                } else {
                    activity.toaster.showMessage("删除失败,请稍后重试");
                }
                break;
            case 91:
                activity.toaster.showMessage("删除成功");
                // arg1 gives the adapter position of the deleted row.
                activity.adapter.removeItem(msg.arg1);
                activity.sendUpdateBroadcast();
                break;
        }
        // Returning false lets the Handler's own handleMessage run for the message too.
        return false;
    }
}
