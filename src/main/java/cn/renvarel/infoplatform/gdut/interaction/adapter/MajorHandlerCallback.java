/*
 * Handles the vote worker's replies on MajorDetailAdapter's handler. Code 70 reports a weak
 * network, and 71 applies and broadcasts the pending up or down vote. Both reopen voting by
 * setting canVote back to true.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

/**
 * 专业问题 Handler 回调
 *
 */
class MajorHandlerCallback implements Handler.Callback {

    /**
     * 实例
     */
    final MajorDetailAdapter owner;

    /**
     * 构造方法
     * 
     * @param owner 实例
     */
    MajorHandlerCallback(MajorDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 70:
                this.owner.toastHelper.showToast("当前网络信号不佳");
                // Without this reset, MajorUpClickListener would ignore every later click.
                this.owner.canVote = true;
                break;
            case 71:
                // upPending was set by MajorUpClickListener when it started the worker, and it
                // chooses which way the count moves.
                if (this.owner.upPending) {
                    this.owner.sendCommentUpBroadcast();
                    this.owner.applyUp(this.owner.upCountView, this.owner.upImageView);
                } else {
                    this.owner.sendCommentDownBroadcast();
                    this.owner.applyDown(this.owner.upCountView, this.owner.upImageView);
                }
                this.owner.canVote = true;
                break;
            default:
                // Any other code only shows a toast and leaves canVote unchanged.
                this.owner.toastHelper.showToast("未知异常");
                break;
        }
        // Returning false lets Handler also run its own handleMessage after this callback.
        return false;
    }
}
