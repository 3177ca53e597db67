/*
 * Handles the results that the load and send threads post to the chat activity's Handler, updating
 * the chat list, title tips and input box. Each message first dismisses any loading dialog that is
 * showing, then branches on what: 2 and 33 are load failures, 44 means there is no history, 55
 * brings a loaded list, and 22 and 11 mean a send failed or succeeded.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;

/**
 * 聊天信息发送处理
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.ChattingHandlerCallback.java
 */
class ChattingHandlerCallback implements Handler.Callback {
	
	final ChattingActivity activity;
	
	ChattingHandlerCallback(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean handleMessage(Message message) {
		if (activity != null) {
			// The dialog is dismissed before any case runs, so every result, success or failure,
			// ends the loading state.
			if (activity.loadingDialog.isShowing()) {
				// 在加载标题栏消息的dialog还没消失的时候关闭它
				activity.loadingDialog.dismiss();
			}
		}
		
		switch (message.what) {

		case 2:
			// 请求出错
			if (!InteractionUtils.isNetworkConnected(activity.getBaseContext())) {
				activity.setTitleTips("网络连接不可用");
			} else {
				// When the network is up, tapping the loading layout retries through
				// ReconnectClickListener; with no network only the tip is shown.
				activity.loadingLayout.setOnClickListener(new ReconnectClickListener(this));
				activity.setTitleTips("哎哟，网络不给力，点我点我");
			}
			activity.showLoadingImageState();
			break;

		case 33:
			// 没有获取到信息列表
			activity.chatListView.stopRefresh();
			if (!InteractionUtils.isNetworkConnected(activity.getBaseContext())) {
				activity.setTitleTips("网络连接不可用");
			} else {
				activity.loadingLayout.setOnClickListener(new RetryClickListener(this));
				activity.setTitleTips("哎哟，网络不给力，点我点我");
			}
			activity.showLoadingImageState();
			break;

		case 44:
			// 还没有聊天记录
			activity.chatListView.stopRefresh();
			activity.chatListView.markRefreshed();
			// isActive is a static flag: when it is set, the old items are cleared once and the
			// flag is reset, so the next load appends.
			if (ChattingActivity.isActive) {
				ChattingActivity.isActive = false;
				activity.chatAdapter.clearItems();
			}
			activity.setTitleTips("亲，还没有聊过天哟，赶紧聊一聊吧");
			activity.showLoadingImageState();
			break;

		case 55:
			// 获得消息列表,显示数据
			activity.chatListView.stopRefresh();
			activity.showChatList();
			activity.chatListView.markRefreshed();
			if (ChattingActivity.isActive) {
				ChattingActivity.isActive = false;
				activity.chatAdapter.clearItems();
			}
			ArrayList chatList = (ArrayList) message
					.obj;
			// Items are appended to whatever the adapter already holds unless they were cleared
			// above.
			activity.chatAdapter.appendItems(chatList);
			activity.scrollToBottom();
			break;

		case 22:
			// 消息发送出错
			activity.toaster.show("发送失败，请重试");
			break;

		case 11:
			// 成功发送消息，清空输入框
			activity.loadMessages(false, "2");
			activity.hideInputMethod(null);
			activity.clearInput();
			activity.clearInputFocus();
			break;

		default:
			break;
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
