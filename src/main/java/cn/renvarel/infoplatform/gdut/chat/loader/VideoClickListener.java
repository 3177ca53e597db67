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

			// Setting isAcked once the ack is sent means repeated clicks send it only once. An
			// ack failure is retried on the next click and still opens the player.
			if (task.message != null
					&& task.message.direct == EMMessage.Direct.RECEIVE
					&& !task.message.isAcked) {
				try {
					EMChatManager.getInstance().ackMessageRead(
							task.message.getFrom(), task.message.getMsgId());
					task.message.isAcked = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			task.activity.startActivity(intent);
		}
	}
}
