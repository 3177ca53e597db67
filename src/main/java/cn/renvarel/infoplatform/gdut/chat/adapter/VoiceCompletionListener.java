/*
 * When a voice clip finishes, releases the player's MediaPlayer and clears the field before
 * calling stopPlaying, so stopPlaying skips its own stop and release and only resets the icon and
 * the playing flag.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener{

	final VoiceMessagePlayer player;
	
    VoiceCompletionListener(VoiceMessagePlayer player) {
       this.player=player; 
    } 

    public void onCompletion(MediaPlayer mp) {
        player.mediaPlayer.release();
    	player.mediaPlayer = null;
        player.stopPlaying();
    }

}
