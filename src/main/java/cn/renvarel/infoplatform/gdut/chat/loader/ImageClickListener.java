package cn.renvarel.infoplatform.gdut.chat.loader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ShowBigImage;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
	final ImageDecodeTask task;

	ImageClickListener(ImageDecodeTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// Opens the big image from the sent file if it exists; otherwise it passes the remote
		// path.
		if (task.localPath != null) {
			Intent intent = new Intent(task.activity, ShowBigImage.class);
			File file = new File(task.sentPath);
			if (file.exists()) {
				Uri uri = Uri.fromFile(file);
				intent.putExtra("uri", uri);
			} else {
				intent.putExtra("remotepath", task.remotePath);
			}
			task.message.getChatType();
			ChatType type = ChatType.Chat;
			// A received, unacked message is marked acked once the read ack is sent. An ack
			// failure is printed, retried on the next click, and the viewer still opens.
			if (task.message != null
					&& task.message.direct == EMMessage.Direct.RECEIVE
					&& !task.message.isAcked) {
				try {
					EMChatManager.getInstance().ackMessageRead(
							task.message.getFrom(), task.message.getMsgId());
					task.message.isAcked = true;
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
			task.activity.startActivity(intent);
		}
	}
}
