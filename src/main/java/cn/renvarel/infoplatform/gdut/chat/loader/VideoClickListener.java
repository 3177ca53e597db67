package cn.renvarel.infoplatform.gdut.chat.loader;

import android.content.Intent;
import android.view.View;

import cn.renvarel.infoplatform.gdut.chat.activity.ShowVideoActivity;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VideoMessageBody;

class VideoClickListener implements View.OnClickListener {
	final ChatImageTask task;

	VideoClickListener(ChatImageTask task) {
		this.task = task;
	}

	@Override
	public void onClick(View v) {
		// Passes the video body's local path, secret and remote path to the player.
		if (task.localPath != null) {
			VideoMessageBody videoBody = (VideoMessageBody) task.message
					.getBody();
			Intent intent = new Intent(task.activity, ShowVideoActivity.class);
			intent.putExtra("localpath", videoBody.getLocalUrl());
			intent.putExtra("secret", videoBody.getSecret());
			intent.putExtra("remotepath", videoBody.getRemoteUrl());

			// Setting isAcked before sending means repeated clicks send the read ack only once. An
			// ack failure still opens the player.
			if (task.message != null
					&& task.message.direct == EMMessage.Direct.RECEIVE
					&& !task.message.isAcked) {
				task.message.isAcked = true;
				try {
					EMChatManager.getInstance().ackMessageRead(
							task.message.getFrom(), task.message.getMsgId());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			task.activity.startActivity(intent);
		}
	}
}
