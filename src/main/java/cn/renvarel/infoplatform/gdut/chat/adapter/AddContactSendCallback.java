/*
 * Sends the result of an add-contact message back to the UI thread. The SDK calls onError or
 * onSuccess, and each posts a different task to AddContactActivity's shared instance. That static
 * instance must be set while a send is in progress.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.widget.LinearLayout;

import cn.renvarel.infoplatform.gdut.chat.activity.AddContactActivity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

/**
 * Keeps everything the UI tasks need, captured at send time: the message, the row position, the
 * row layout and the conversation.
 */
class AddContactSendCallback implements EMCallBack {
    final ContactNotifyAdapter contactNotifyAdapter;
    private final EMMessage message;
    private final int position;
    private final LinearLayout layout;
    private final EMConversation conversation;

    AddContactSendCallback(ContactNotifyAdapter adapter, EMMessage msg, int pos, LinearLayout layoutView, EMConversation conv) {
        this.contactNotifyAdapter = adapter;
        this.message = msg;
        this.position = pos;
        this.layout = layoutView;
        this.conversation = conv;
    }

    @Override
    public void onError(int i, String s) {
        // Views may only be changed on the UI thread. So the failure is handed to
        // FailedMessageTask with the conversation and message, through the activity's
        // runOnUiThread.
        AddContactActivity.instance.runOnUiThread(new FailedMessageTask(this, conversation, message));
    }

    @Override
    public void onProgress(int i, String s) {
    }

    @Override
    public void onSuccess() {
        // On success, ApplyRunnable gets the message, row position and layout, so it can change
        // that specific row.
        AddContactActivity.instance.runOnUiThread(new ApplyRunnable(this, message, position, layout));
    }
}
