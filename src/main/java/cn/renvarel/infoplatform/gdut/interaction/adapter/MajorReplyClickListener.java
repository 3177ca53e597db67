/*
 * Passes a click on the header's reply button to the registered OnMajorOwnerReplyListener; with
 * none registered, the click does nothing.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.view.View;

/**
 * 专业问题回复按钮点击监听器
 *
 */
class MajorReplyClickListener implements View.OnClickListener {

    final MajorDetailAdapter owner;

    MajorReplyClickListener(MajorDetailAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (null != this.owner.replyListener) {
            this.owner.replyListener.onMajorOwnerReply(view);
        }
    }
}
