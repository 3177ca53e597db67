/*
 * The SDK reports the send outcome here. Views may only be touched on the UI thread, so each
 * outcome is posted through chatAdapter.activity.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import com.easemob.EMCallBack;

/**
 * 消息发送回调，在UI线程隐藏发送进度条，成功时刷新消息列表，chatAdapter为外部类
 */
class MessageSendCallback2 implements EMCallBack {
    final ChatAdapter chatAdapter;
    private final MessageViewHolder holder;

    /**
     * 构造消息发送回调，依赖持有者
     */
    MessageSendCallback2(ChatAdapter adapter, MessageViewHolder viewHolder) {
        this.chatAdapter = adapter;
        this.holder = viewHolder;
    }

    @Override
    public void onError(int i, String s) {
        // On an error, only the progress bar is hidden. The list is not refreshed.
        chatAdapter.activity.runOnUiThread(new SendErrorUiUpdate(this, holder));
    }

    @Override
    public void onProgress(int i, String s) {
    }

    @Override
    public void onSuccess() {
        chatAdapter.activity.runOnUiThread(new SendSuccessUiUpdate(this, holder));
    }
}
