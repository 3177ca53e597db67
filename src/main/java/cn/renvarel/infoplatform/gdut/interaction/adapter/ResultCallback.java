/*
 * Handles vote results posted to the adapter's resultCallback on that handler's thread, closing
 * the loading dialog first for any result. Code 70 shows a network toast and re-enables voting.
 * Code 71 applies the vote to the stored pending views and position through markLiked or
 * markUnliked, chosen by lastVoteUp, then re-enables voting. Returning false lets the Handler's
 * own handleMessage run as well.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

class ResultCallback implements Handler.Callback {
    final LifeItemAdapter adapter;

    ResultCallback(LifeItemAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean handleMessage(Message message) {
        // 投票操作结束，退出 dialog
        if (adapter.loadingDialog.isShowing()) {
            adapter.loadingDialog.dismiss();
        }
        switch (message.what) {
            // 网络请求失败
            case 70:
                adapter.toaster.showToast("当前网络信号不佳");
                adapter.canVote = true;
                break;

            // 投票成功
            case 71:
                if (adapter.lastVoteUp) {
                    adapter.markLiked(adapter.pendingCountView,
                            adapter.pendingIconView, adapter.pendingPosition);
                } else {
                    adapter.markUnliked(adapter.pendingCountView,
                            adapter.pendingIconView, adapter.pendingPosition);
                }
                adapter.canVote = true;
                break;

            default:
                adapter.toaster.showToast("未知异常");
                break;
        }
        return false;
    }
}
