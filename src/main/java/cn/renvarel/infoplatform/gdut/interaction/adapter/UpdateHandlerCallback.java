/*
 * Handles up-vote results posted to OwnerDetailAdapter.uiHandler. Message 70 shows a network
 * toast, and 71 applies the increase or decrease chosen by upVoted and sends the matching comment
 * broadcast; both set canUpdate back to true. Any other code only shows a toast.
 */
package cn.renvarel.infoplatform.gdut.interaction.adapter;

import android.os.Handler;
import android.os.Message;

class UpdateHandlerCallback implements Handler.Callback {
	final OwnerDetailAdapter owner;

	UpdateHandlerCallback(OwnerDetailAdapter owner) {
		this.owner = owner;
	}

	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		// 70: 网络请求失败
		case 70:
			this.owner.toaster3.showToast("当前网络信号不佳");
			this.owner.canUpdate = true;
			break;

		// 71: 点赞操作成功
		case 71: {
			if (this.owner.upVoted) {
				this.owner.increaseUpCount(this.owner.upCountView, this.owner.upImageView);
				this.owner.sendCommentUpBroadcast();
			} else {
				this.owner.decreaseUpCount(this.owner.upCountView, this.owner.upImageView);
				this.owner.sendCommentDownBroadcast();
			}
			this.owner.canUpdate = true;
			break;
		}

		default:
			this.owner.toaster3.showToast("未知异常");
			break;
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}
}
