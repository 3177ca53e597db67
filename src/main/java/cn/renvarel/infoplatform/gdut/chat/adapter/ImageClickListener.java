/*
 * Opens a chat image full size when its row is tapped. If the image file is already on the device,
 * its file Uri is passed to ShowBigImage; otherwise the remote path and secret from the image
 * message body are passed. A received, not yet acknowledged, one-to-one message is also marked as
 * read with the chat server before the viewer starts.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ShowBigImage;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
    final ChatAdapter adapter;
    private final String localPath;
    private final EMMessage message;
    private final String remotePath;

    ImageClickListener(final ChatAdapter adapter, String localPath, EMMessage message, String remotePath) {
        this.adapter = adapter;
        this.localPath = localPath;
        this.message = message;
        this.remotePath = remotePath;
    }

    @Override
    public void onClick(View v) {
        System.err.println("image view on click");
        Intent intent = new Intent(adapter.activity, ShowBigImage.class);
        File file = new File(localPath);

        // When the local file exists no download data is passed, so the viewer can show the file
        // directly.
        if (file.exists()) {
            Uri uri = Uri.fromFile(file);
            intent.putExtra("uri", uri);
            System.err.println("here need to check why download everytime");
        } else {
            // Assumes the message body is an ImageMessageBody; any other body type throws
            // ClassCastException.
            ImageMessageBody body = (ImageMessageBody) message.getBody();
            intent.putExtra("secret", body.getSecret());
            intent.putExtra("remotepath", remotePath);
        }
        // Read receipts go only to received one-to-one messages not yet acknowledged; isAcked is
        // set only after the call returns, so a failed ack is tried again on the next tap.
        if (message != null && message.direct == EMMessage.Direct.RECEIVE && !message.isAcked)
            if (message.getChatType() != EMMessage.ChatType.GroupChat) {
                try {
                    EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                    message.isAcked = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        // The viewer opens whether or not the ack succeeded.
        adapter.activity.startActivity(intent);
    }

}
