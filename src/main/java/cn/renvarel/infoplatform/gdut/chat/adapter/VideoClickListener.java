/*
 * Opens a video message in ShowVideoActivity, passing its local path, secret and remote path. A
 * received, not yet acknowledged, one-to-one message is also marked as read with the chat server
 * before the player starts.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ShowVideoActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

class VideoClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final EMMessage message;

    VideoClickListener(final ChatAdapter adapter, EMMessage message) {
        this.adapter = adapter;
        this.message = message;
    }


    @Override
    public void onClick(View v) {

        // Assumes the message body is a VideoMessageBody; any other body type throws
        // ClassCastException.
        VideoMessageBody videoBody = (VideoMessageBody) message.getBody();
        System.err.println("video view is on click");
        Intent intent = new Intent(adapter.activity, ShowVideoActivity.class);
        // All three values are passed every time, so the player decides between the local file and
        // a download.
        intent.putExtra("localpath", videoBody.getLocalUrl());
        intent.putExtra("secret", videoBody.getSecret());
        intent.putExtra("remotepath", videoBody.getRemoteUrl());
        // isAcked is set only after the ack call returns, so a failed ack is tried again on the
        // next click.
        if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked
                && message.getChatType() != EMMessage.ChatType.GroupChat) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                message.isAcked = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The player opens whether or not the ack succeeded.
        adapter.activity.startActivity(intent);

    }

}
