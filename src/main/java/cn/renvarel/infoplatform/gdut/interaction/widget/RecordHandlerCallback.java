/*
 * Runs the messages that RecordingThread and VoiceRecorder post on the thread that owns the
 * recorder's handler. Message 0 stops a recording still in state 1, 1 refreshes the volume icon
 * and 2 shows the elapsed whole seconds. All dialog and view updates happen here, off the
 * recording thread.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.os.Handler;
import android.os.Message;

class RecordHandlerCallback implements Handler.Callback {

    final VoiceRecorder recorder;

    RecordHandlerCallback(VoiceRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 0: {
                // Checking state first makes repeated 0 messages harmless: at the limit
                // RecordingThread keeps posting them until this sets state to 2, and only the
                // first one stops anything.
                if (recorder.state == 1) {
                    recorder.state = 2;
                    recorder.setText("按住 说话");
                    if (recorder.recordDialog.isShowing()) {
                        recorder.recordDialog.dismiss();
                    }
                    recorder.stopRecording();
                    recorder.amplitude = 0.0;
                    // At the limit the take is handed on as a release does. A cancelled press also
                    // sends 0, before the limit, and its take is discarded.
                    if (VoiceRecorder.maxDuration != 0 && recorder.voiceDuration >= VoiceRecorder.maxDuration
                            && recorder.recordFinishedListener != null) {
                        recorder.recordFinishedListener.onRecordFinished(recorder.voiceFilePath,
                                String.valueOf((int) recorder.voiceDuration));
                    }
                    // Reset here so the next press counts from zero.
                    recorder.voiceDuration = 0.0f;
                }
                break;
            }
            case 1: {
                //更新音量图标
                recorder.updateVolumeIcon();
                break;
            }
            case 2: {
                //更新时间值
                recorder.timeText.setText((int) recorder.voiceDuration + "\"");
                break;
            }
        }
        // Returning false lets the Handler run its own handleMessage as well, which is empty for a
        // plain Handler.
        return false;
    }
}
