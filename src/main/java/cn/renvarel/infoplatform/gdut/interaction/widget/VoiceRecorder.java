/*
 * Records audio while the button is held down. A press sets state to 1, starts a MediaRecorder
 * writing to voiceFilePath, opens a dialog and starts a RecordingThread. The thread adds to
 * voiceDuration and posts updates to the handler. Both it and RecordHandlerCallback read the
 * shared volatile state and voiceDuration. A release, or message 0 at the limit or on cancel, sets
 * state to 2 and stops the recorder. The listener gets the take only if it lasted at least
 * minDuration. setVoiceFilePath must be called before a press.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import java.io.IOException;

/**
 * Hold-to-talk button. Pressing starts recording and opens a dialog. Releasing stops it and hands
 * the file path and the whole seconds to the listener, as does the auto-stop at maxDuration.
 */
public class VoiceRecorder extends Button {

    /**
     * 交互方面信息
     */
    volatile int state = 0; //状态
    /**
     * Latest peak from getMaxAmplitude, written by RecordingThread and read by updateVolumeIcon;
     * reset to 0 on each stop.
     */
    double amplitude; //声音振幅
    /**
     * Seconds of the current press in 0.2 steps added by RecordingThread; volatile so the
     * handler's thread sees the latest value. Both stop paths reset it to 0.
     */
    volatile float voiceDuration = 0.0f; //语音持续时间
    /**
     * Static, so every instance shares it; 0 turns off the auto-stop both in RecordingThread and
     * in the handler.
     */
    static int maxDuration = 60; //允许的时间长度，超过后自动停止
    /**
     * A release shorter than this shows a too-short notice in the dialog and skips the listener.
     */
    private static int minDuration = 1; //最小允许的持续时间
    /**
     * Must be non-empty before a press, otherwise startRecording only shows a toast.
     */
    String voiceFilePath; //路径，由外界设置
    OnRecordFinishedListener recordFinishedListener;

    /**
     * 录音相关的对象
     */
    private MediaRecorder recorder;
    /**
     * startRecordThread creates a new thread only when none is alive, so it never starts a second
     * loop beside a running one.
     */
    private RecordingThread recordThread;

    /**
     * 对话框相关对象
     */
    Dialog recordDialog;
    private ImageView volumeImage;
    /**
     * Created again by each showRecordDialog; the handler writes the elapsed seconds into it.
     */
    TextView timeText;

    /**
     * 工具
     */
    private Vibrator vibrator;

    /**
     * 音量图标
     */
    private int[] volumeIcons = {
            R.drawable.interaction_ic_recording_voice_1, R.drawable.interaction_ic_recording_voice_2,
            R.drawable.interaction_ic_recording_voice_3, R.drawable.interaction_ic_recording_voice_4,
            R.drawable.interaction_ic_recording_voice_5, R.drawable.interaction_ic_recording_voice_6,
            R.drawable.interaction_ic_recording_voice_7
    };

    /**
     * 用于状态更新的Handler
     */
    Handler handler = new Handler(new RecordHandlerCallback(this));

    public VoiceRecorder(Context context) {
        super(context);
        init(context);
    }

    public VoiceRecorder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceRecorder(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setText("按住 说话");
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 开始录音并将录音文件输出到预设地址
     */
    private void startRecording() {
        // With an empty path nothing is recorded, but onTouchEvent still sets state 1, shows the
        // dialog and starts the timer.
        if (TextUtils.isEmpty(voiceFilePath)) {
            Toast.makeText(getContext(), "请先设置路径", Toast.LENGTH_LONG).show();
        } else {
            // stopRecording and a failed prepare both null this field, so a new MediaRecorder is
            // normally built for each press.
            if (recorder == null) {
                recorder = new MediaRecorder();
            }
            // MediaRecorder needs this order: the audio source, then the output format, then the
            // encoder and output file, then prepare and start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
            recorder.setAudioEncodingBitRate(55);
            recorder.setOutputFile(voiceFilePath);
            try {
                // If prepare fails, the recorder is released and dropped, and there is no
                // vibration; the press goes on with nothing recorded.
                recorder.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                return;
            } catch (IOException e) {
                e.printStackTrace();
                recorder.release();
                recorder = null;
                return;
            }
            // 55 ms of vibration marks the start, just before capture begins.
            vibrator.vibrate(55);
            recorder.start();
        }
    }

    final void stopRecording() {
        if (recorder != null) {
            try {
                // stop() throws a RuntimeException when no valid audio was captured, for example
                // on a release right after the start; catching it lets release still run.
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 显示录音过程中的对话框
     */
    private void showRecordDialog() {
        // A new Dialog and new child views are built on every press, replacing recordDialog,
        // volumeImage and timeText, which the handler then uses.
        recordDialog = new Dialog(getContext(), R.style.interaction_voice_dialog_style);
        LinearLayout dialogView = new LinearLayout(getContext());
        dialogView.setPadding(20, 20, 20, 20);
        dialogView.setOrientation(LinearLayout.VERTICAL);
        dialogView.setGravity(Gravity.CENTER);
        dialogView.setBackgroundResource(R.drawable.interaction_ic_voice_recorder_bg);
        volumeImage = new ImageView(getContext());
        volumeImage.setImageResource(R.drawable.interaction_ic_recording_voice_1);
        timeText = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, 8, 0, 0);
        timeText.setLayoutParams(textParams);
        timeText.setTextColor(0xffffffff);
        dialogView.addView(volumeImage);
        dialogView.addView(timeText);
        recordDialog.setContentView(dialogView);
        recordDialog.show();
    }

    /**
     * 开启记时线程
     */
    private void startRecordThread() {
        if (recordThread == null || !recordThread.isAlive()) {
            recordThread = new RecordingThread(this);
            recordThread.start();
        }
    }

    final void updateVolumeIcon() {
        // Each band doubles the one before. For example, an amplitude of 5000 falls in the
        // 3200–6399 band and shows volumeIcons[4], and 12800 or more shows the last icon.
        if (amplitude < 400) {
            volumeImage.setImageResource(volumeIcons[0]);
        } else if (amplitude >= 400 && amplitude < 800) {
            volumeImage.setImageResource(volumeIcons[1]);
        } else if (amplitude >= 800 && amplitude < 1600) {
            volumeImage.setImageResource(volumeIcons[2]);
        } else if (amplitude >= 1600 && amplitude < 3200) {
            volumeImage.setImageResource(volumeIcons[3]);
        } else if (amplitude >= 3200 && amplitude < 6400) {
            volumeImage.setImageResource(volumeIcons[4]);
        } else if (amplitude >= 6400 && amplitude < 12800) {
            volumeImage.setImageResource(volumeIcons[5]);
        } else if (amplitude >= 12800) {
            volumeImage.setImageResource(volumeIcons[6]);
        }
    }

    final double getAmplitude() {
        // Returns 0 when no recorder exists, as after a failed prepare or with an empty path;
        // getMaxAmplitude reports the peak since its previous call.
        return recorder != null ? recorder.getMaxAmplitude() : 0;
    }

    public float getVoiceDuration() {
        // Reads 0 outside a press, since every stop resets it.
        return voiceDuration;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Ignored while already recording. The order matters: timeText exists only after
                // showRecordDialog, and the thread starts last so its first messages find the
                // dialog's views.
                if (state != 1) {
                    setText("松开 结束");
                    state = 1;
                    startRecording();
                    showRecordDialog();
                    timeText.setText("0\"");
                    startRecordThread();
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                // A cancelled gesture discards the take: the auto-stop message hands a take on
                // only at the limit.
                if (state == 1) {
                    setText("按住 说话");
                    // Stopping, dismissing the dialog and resetting the duration are all left to
                    // message 0 in RecordHandlerCallback.
                    handler.sendEmptyMessage(0);
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (state == 1) {
                    setText("按住 说话");
                    // Set before stopRecording so RecordingThread's state checks end its loop.
                    state = 2;
                    stopRecording();
                    amplitude = 0.0;
                    // The comparison uses fractional seconds: 0.8 s is too short, while 2.4 s
                    // passes and is reported as "2" because the int cast drops the fraction.
                    if (voiceDuration < minDuration) {
                        timeText.setText("时间太短");
                        state = 2;
                    } else {
                        setText("按住 说话");
                        state = 2;
                        if (recordFinishedListener != null) {
                            //回调
                            recordFinishedListener.onRecordFinished(voiceFilePath, String.valueOf((int) voiceDuration));
                        }
                    }
                    voiceDuration = 0.0f;
                    // The dialog, including any too-short notice, stays up for 350 ms after the
                    // release before DismissDialogTask closes it.
                    handler.postDelayed(new DismissDialogTask(this), 350);
                }
                break;
            }
            default:
                break;
        }
        // Every event is still passed to Button, so its own pressed-state and click handling run.
        return super.onTouchEvent(event);
    }

    /**
     * 录音结束后的监听器
     */
    public void setOnRecordFinishedListenter(OnRecordFinishedListener listenter) {
        // null is allowed; both stop paths check for it before calling.
        this.recordFinishedListener = listenter;
    }

    public void setVoiceFilePath(String filePath) {
        // startRecording reads this at the next press, and it is the path passed to the listener.
        this.voiceFilePath = filePath;
    }
}
