/*
 * Hold-to-talk touch handler. Pressing starts a voice recording under a wake lock, and dragging
 * above the button switches the hint to cancel. Releasing either discards the clip or sends it,
 * and a cancelled gesture always discards it. The wake lock taken on press is released on every
 * exit path, each guarded by isHeld.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.VoiceMessagePlayer;
import cn.renvarel.infoplatform.gdut.chat.util.ConnectionChecker;

class VoiceRecordTouchListener implements View.OnTouchListener {
	final ChatActivity activity;

	VoiceRecordTouchListener(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!ConnectionChecker.isSdcardAvailable()) {
				Toast.makeText(activity, "发送语音需要sdcard支持！",
						Toast.LENGTH_SHORT).show();
				// Returning false on press means no later events of this gesture arrive, so no
				// recording state is left to clean up.
				return false;
			}

			try {
				v.setPressed(true);
				// Stops any playing voice message first so that playback does not run during
				// recording.
				activity.wakeLock.acquire();
				if (VoiceMessagePlayer.isPlaying)
					VoiceMessagePlayer.current.stopPlaying();
				activity.recordingView.setVisibility(View.VISIBLE);
				activity.recordHint.setText(activity
						.getString(R.string.move_up_to_cancel));
				activity.recordHint.setBackgroundColor(Color.TRANSPARENT);
				activity.voiceRecorder.startRecording(null, activity.toUserId,
						activity.getApplicationContext());
			} catch (Exception e) {
				// Any failure to start undoes the pressed state, the wake lock and the overlay
				// before the error is shown.
				e.printStackTrace();
				v.setPressed(false);
				if (activity.wakeLock.isHeld())
					activity.wakeLock.release();
				activity.recordingView.setVisibility(View.INVISIBLE);
				Toast.makeText(activity, R.string.recoding_fail,
						Toast.LENGTH_SHORT).show();
				return false;
			}

			// Returning true on press is required to receive the move and up events that follow.
			return true;
		case MotionEvent.ACTION_MOVE: {
			// A negative y means the finger is above the view's top edge, which is the cancel
			// zone.
			if (event.getY() < 0) {
				activity.recordHint.setText(activity
						.getString(R.string.release_to_cancel));
				activity.recordHint
						.setBackgroundResource(R.drawable.im_recording_text_hint_bg);
			} else {
				activity.recordHint.setText(activity
						.getString(R.string.move_up_to_cancel));
				activity.recordHint.setBackgroundColor(Color.TRANSPARENT);
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
			v.setPressed(false);
			activity.recordingView.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			// Uses the same above-the-top test as the move case to decide between discarding and
			// sending.
			if (event.getY() < 0) {
				// discard the recorded audio.
				activity.voiceRecorder.discardRecording();
			} else {
				// stop recording and send voice file
				try {
					int length = activity.voiceRecorder.stopRecoding();
					// A length of 0 or less means the recording was too short to send.
					if (length > 0) {
						activity.sendVoiceMessage(
								activity.voiceRecorder.getVoiceFilePath(),
								activity.voiceRecorder
										.getVoiceFileName(activity.toUserId),
								Integer.toString(length), false);
					} else {
						Toast.makeText(activity.getApplicationContext(),
								"录音时间太短", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(activity,
							"发送失败，请检测服务器是否连接",
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		// The gesture was taken away, for example by a parent view, so the recording is discarded.
		case MotionEvent.ACTION_CANCEL:
			v.setPressed(false);
			activity.recordingView.setVisibility(View.INVISIBLE);
			if (activity.wakeLock.isHeld())
				activity.wakeLock.release();
			activity.voiceRecorder.discardRecording();
			return true;
		default:
			return false;
		}
	}
}
