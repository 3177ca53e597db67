/*
 * Stand-in for the Easemob chat SDK (com.easemob, stubs/sdk): records a voice message (AMR) into the account's voice
 * folder; while recording it sends the handler the sound level 0-13 as Message.what every 100 ms.
 */
package com.easemob.util;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceRecorder {
    private static final String EXTENSION = ".amr";
    private final Handler handler;
    private MediaRecorder recorder;
    private volatile boolean recording;
    private long startTime;
    private String voiceFilePath;
    private String voiceFileName;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    /** Starts recording a voice message to toChatUsername; returns the file path, or null if the recorder failed. */
    public String startRecording(String appKey, String toChatUsername, Context context) {
        file = null;
        try {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            File dir = PathUtil.getInstance().getVoicePath();
            if (dir == null) {
                PathUtil.getInstance().initDirs(appKey, null, context);
                dir = PathUtil.getInstance().getVoicePath();
            }
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            voiceFileName = getVoiceFileName(toChatUsername);
            file = new File(dir, voiceFileName);
            voiceFilePath = file.getAbsolutePath();
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recording = true;
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recording = false;
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            return null;
        }
        startTime = System.currentTimeMillis();
        final MediaRecorder current = recorder;
        new Thread(() -> {
            while (recording && current == recorder) {
                try {
                    int level = current.getMaxAmplitude() * 13 / 0x7FFF;
                    Message msg = Message.obtain();
                    msg.what = Math.max(0, Math.min(13, level));
                    if (handler != null) {
                        handler.sendMessage(msg);
                    }
                    Thread.sleep(100);
                } catch (Exception e) {
                    return;
                }
            }
        }, "voice-level").start();
        return voiceFilePath;
    }

    /** Stops and throws the recording away. */
    public void discardRecording() {
        recording = false;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
        if (file != null && file.exists() && !file.isDirectory()) {
            file.delete();
        }
    }

    /** Stops recording; returns the length in seconds, or -1 when no sound file was written. */
    public int stopRecoding() {
        if (recorder == null) {
            return 0;
        }
        recording = false;
        try {
            recorder.stop();
        } catch (RuntimeException ignored) {
            // stopped right after start: no data
        }
        recorder.release();
        recorder = null;
        if (file == null || !file.isFile() || file.length() == 0) {
            if (file != null) {
                file.delete();
            }
            return -1;
        }
        return (int) ((System.currentTimeMillis() - startTime) / 1000);
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    /** The file name for a voice message to the given user: the user name, the time and ".amr". */
    public String getVoiceFileName(String uid) {
        return uid + new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date()) + EXTENSION;
    }
}
