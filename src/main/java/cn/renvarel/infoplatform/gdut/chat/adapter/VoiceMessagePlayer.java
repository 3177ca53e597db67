/*
 * Click handler for a voice message bubble that plays the clip's local file and animates the
 * bubble icon. The static fields current, currentMessage and isPlaying are shared by every
 * instance, so a click first stops whatever clip is playing, and a click on the clip that was
 * playing only stops it. Outgoing clips play straight away; incoming ones play once received, show
 * a toast while downloading, and start a FetchMessageTask after a failed download.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.chat.EMChatDB;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.VoiceMessageBody;

import java.io.File;

public class VoiceMessagePlayer implements android.view.View.OnClickListener {

    /**
     * The instance whose clip is playing, so a click on any other bubble can stop it.
     */
    public static VoiceMessagePlayer current = null;

    EMMessage message;
    VoiceMessageBody body;

    Activity activity;

    ImageView statusIcon;
    ImageView iconView;

    public static boolean isPlaying = false;
    private AnimationDrawable animation = null;

    private String tag;

    public VoiceMessagePlayer(final EMMessage msg, ImageView iconView,
                              final ImageView statusIcon, BaseAdapter adapter,
                              final Activity activity, final String username) {
        this.message = msg;
        this.body = (VoiceMessageBody) msg.getBody();
        this.statusIcon = statusIcon;
        this.iconView = iconView;
        this.adapter = adapter;
        this.activity = activity;
        this.tag = username;
        this.chatType = msg.getChatType();
    }

    /**
     * Message of the clip last started; onClick compares it with the clicked message to detect a
     * second tap on the same bubble, and resets it to null after that stop.
     */
    static EMMessage currentMessage = null;
    BaseAdapter adapter;
    private EMMessage.ChatType chatType;
    private void startAnimation() {
        if (message.direct == EMMessage.Direct.RECEIVE) {
            iconView.setImageResource(R.anim.im_voice_from_icon);
        } else {
            iconView.setImageResource(R.anim.im_voice_to_icon);
        }
        // The chosen resource must be an animation list so the drawable can be cast and started.
        animation = (AnimationDrawable) iconView.getDrawable();
        animation.start();
    }

    public void stopPlaying() {
        // animation is set only by startAnimation, so this call must follow a started playback of
        // this instance.
        animation.stop();
        if (message.direct == EMMessage.Direct.RECEIVE) {
            iconView.setImageResource(R.drawable.chatfrom_voice_playing);
        } else {
            iconView.setImageResource(R.drawable.chatto_voice_playing);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        isPlaying = false;
    }

    MediaPlayer mediaPlayer = null;

    public void playFile(String filePath) {
        // A missing file returns silently, with no toast and no change to the shared state.
        if (!(new File(filePath).exists())) {
            return;
        }

        AudioManager audioManager = (AudioManager) activity
                .getSystemService(Context.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();

        // The chat options' speaker setting routes the audio: speakerphone on the ring stream, or
        // the earpiece in call mode on the voice-call stream.
        if (EMChatManager.getInstance().getChatOptions().getUseSpeaker()) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        } else {
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        }

        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
            // Shared state is set before start so a tap on another bubble can find and stop this
            // one.
            isPlaying = true;
            current = this;
            currentMessage = message;
            mediaPlayer.start();
            startAnimation();

            try {
                // Only incoming clips not yet acknowledged are marked: a visible status icon is
                // hidden and the ack saved in the chat database, and a read receipt goes to the
                // sender unless this is a group chat.
                if (!message.isAcked) {
                    if (message.direct == EMMessage.Direct.RECEIVE) {
                        message.isAcked = true;
                        if (this.statusIcon!=null&&this.statusIcon.getVisibility()==View.VISIBLE) {
                            this.statusIcon.setVisibility(View.INVISIBLE);
                            EMChatDB.getInstance().updateMessageAck(
                                    message.getMsgId(), true);
                        }
                        if (chatType != EMMessage.ChatType.GroupChat)
                            EMChatManager.getInstance().ackMessageRead(
                                    message.getFrom(), message.getMsgId());
                    }
                }
            } catch (Exception e) {
                // If the receipt fails, the in-memory flag is cleared so the next play tries
                // again.
                message.isAcked = false;
            }
        } catch (Exception e) {
            // A failure to set up or start playback releases the player and clears the field.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }

    @Override
    public void onClick(View v) {

        if (isPlaying) {
            current.stopPlaying();
            if (currentMessage != null
                    && currentMessage.hashCode() == message.hashCode()) {
                currentMessage = null;
                return;
            }
        }

        if (message.direct == EMMessage.Direct.SEND) {
            playFile(body.getLocalUrl());
        } else {
            // For incoming clips, any status other than SUCCESS, INPROGRESS or FAIL does nothing.
            if (message.status == EMMessage.Status.SUCCESS) {
                File file = new File(body.getLocalUrl());
                if (file.exists() && file.isFile()) {
                    playFile(body.getLocalUrl());
                } else {
                    System.err.println("file not exist");
                }

            } else if (message.status == EMMessage.Status.INPROGRESS) {
                // 等待接收完成
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
            } else if (message.status == EMMessage.Status.FAIL) {
                Toast.makeText(activity, "正在下载语音，稍后点击", Toast.LENGTH_SHORT).show();
                // After a failed download the fetch is retried in the background, and the adapter
                // rebinds its rows when it ends.
                FetchMessageTask task = new FetchMessageTask(this);
                task.execute();
            }

        }
    }
}
