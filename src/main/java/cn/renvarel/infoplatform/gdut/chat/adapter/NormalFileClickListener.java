/*
 * Handles taps on a file message. If the local file exists, it opens the file directly. Otherwise
 * it opens the file detail screen with the message body.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ShowNormalFileActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.NormalFileMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.FileUtils;

import java.io.File;

/**
 * 普通文件点击处理器，文件存在时直接打开，否则进入文件详情页；收到的消息标记为已读，chatAdapter为外部类
 */
class NormalFileClickListener implements View.OnClickListener {
    final ChatAdapter chatAdapter;
    private final NormalFileMessageBody body;
    private final EMMessage message;
    private final String filePath;

    /**
     * 构造普通文件点击监听器，依赖文件路径、消息体及消息
     */
    NormalFileClickListener(ChatAdapter adapter, String path, NormalFileMessageBody fileBody, EMMessage msg) {
        this.chatAdapter = adapter;
        this.filePath = path;
        this.body = fileBody;
        this.message = msg;
    }

    @Override
    public void onClick(View view) {
        File file = new File(filePath);
        // FileUtils.openFile needs an Activity, so the adapter's context must be one.
        if (file != null && file.exists()) {
            FileUtils.openFile(file, (Activity) chatAdapter.context);
        } else {
            // The message body goes in the "msgbody" extra, so the detail screen can work without
            // a local file.
            chatAdapter.context.startActivity(new Intent(chatAdapter.context, ShowNormalFileActivity.class).putExtra("msgbody", body));
        }
        // Only received messages that are not yet acked are sent a read ack. This check stops
        // repeated acks when the message is tapped again.
        if (message.direct == EMMessage.Direct.RECEIVE && !message.isAcked) {
            try {
                EMChatManager.getInstance().ackMessageRead(message.getFrom(), message.getMsgId());
                // isAcked is set only after the ack call returns. A failed ack leaves it unset, so
                // a later tap tries again.
                message.isAcked = true;
            } catch (EaseMobException e) {
                e.printStackTrace();
            }
        }
    }
}
