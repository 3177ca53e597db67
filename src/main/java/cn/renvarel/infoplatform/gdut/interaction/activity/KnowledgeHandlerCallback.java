package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

import java.util.ArrayList;

/**
 * Handles worker results for the knowledge module and always returns false. Every message first
 * dismisses the progress dialog if it is showing.
 */
class KnowledgeHandlerCallback implements Handler.Callback {

    private final ModuleKnowledgeActivity activity;

    KnowledgeHandlerCallback(ModuleKnowledgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (this.activity != null) {
            if (this.activity.loadingDialog.isShowing()) {
                this.activity.loadingDialog.dismiss();
            }
        }
        switch (msg.what) {
            case 0x028:
                activity.completeLoading();
                activity.toaster.showToast("网络连接不可用");
                // A failed load-more rolls back the page counter, so the next pull requests the
                // same page again.
                if (activity.loadingMore) {
                    activity.pageIndex--;
                    activity.loadingMore = false;
                }
                break;
            // Same network-failure handling as above, except the header is not collapsed.
            case 0x002:
                activity.toaster.showToast("网络连接不可用");
                if (activity.loadingMore) {
                    activity.pageIndex--;
                    activity.loadingMore = false;
                }
                break;
            case 0x029:// 41 请求数据为空
                activity.completeLoading();
                activity.completeLoadMore();
                // When needRefresh is set, old rows are dropped even though the new result is
                // empty.
                if (ModuleKnowledgeActivity.needRefresh) {
                    activity.adapter.clear();
                    ModuleKnowledgeActivity.needRefresh = false;
                }
                // The empty-list tip follows the entry mode or menu mode in fromType; any other
                // value keeps the previous tip.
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
            case 0x02a: // 成功请求到数据
                activity.completeLoading();
                activity.pageLimit = msg.arg1;
                activity.showListState();
                // Ten or fewer results mean there is no further page, so the load-more footer is
                // removed: 10 removes it, 11 keeps it.
                if (activity.pageLimit <= 10) {
                    activity.completeLoadMore();
                }
                // Clearing comes before adding, so a refresh replaces the rows instead of
                // appending to them.
                if (ModuleKnowledgeActivity.needRefresh) {
                    activity.adapter.clear();
                    ModuleKnowledgeActivity.needRefresh = false;
                }
                activity.adapter.addItems((ArrayList) msg.obj);
                break;
            case 0x05b: // 删除帖子成功
                activity.toaster.showToast("删除成功");
                // arg1 is the row position to remove; the broadcast then makes listening screens
                // reload.
                activity.adapter.removeItem(msg.arg1);
                activity.sendUpdateBroadcast();
                break;
            case 0x05a: // 删除帖子失败
                // The failure message depends on connectivity at the moment the result arrives.
                if (!InteractionUtils.isNetworkConnected(activity.getContext())) {
                    activity.toaster.showToast(R.string.not_network_tips);
                } else {
                    activity.toaster.showToast("删除失败,请稍后重试");
                }
                break;
        }
        return false;
    }
}
