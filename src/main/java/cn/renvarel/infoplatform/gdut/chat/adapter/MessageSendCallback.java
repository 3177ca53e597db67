package cn.renvarel.infoplatform.gdut.chat.adapter;

import com.easemob.EMCallBack;
import com.easemob.chat.EMMessage;

/**
 * Refreshes a message row when sending ends: success and error both pass the message and row
 * holder to ChatAdapter.updateSendStatus, which reads the outcome from the message itself.
 */
class MessageSendCallback implements EMCallBack {
    final ChatAdapter adapter;
    private final EMMessage message;
    private final MessageViewHolder holder;

    MessageSendCallback(final ChatAdapter adapter, EMMessage message, MessageViewHolder holder) {
        this.adapter = adapter;
        this.message = message;
        this.holder = holder;
    }


    @Override
    public void onSuccess() {

        // The same call serves both outcomes because the result is read from the message's status.
        adapter.updateSendStatus(message, holder);
    }

    @Override
    public void onError(int code, String error) {

        adapter.updateSendStatus(message, holder);
    }

    @Override
    public void onProgress(int progress, String status) {
    }

}
