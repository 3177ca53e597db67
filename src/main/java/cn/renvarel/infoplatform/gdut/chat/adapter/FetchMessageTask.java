/*
 * Runs the chat manager's fetch for a voice message on a background thread, then on the UI thread
 * tells the player's adapter to rebind its rows so the message's new state shows.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

class FetchMessageTask extends AsyncTask<Void, Void, Void>{

    final VoiceMessagePlayer player;
    
    FetchMessageTask(VoiceMessagePlayer player){
       this.player=player; 
    }
    
    /**
     * Called only from doInBackground, so the fetch stays off the UI thread.
     */
    protected Void fetchMessage(Void... params) {
        EMChatManager.getInstance().asyncFetchMessage(player.message);
        return null;
    }

    protected void notifyDataChanged(Void result) {
        super.onPostExecute(result);
        player.adapter.notifyDataSetChanged();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return fetchMessage(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        notifyDataChanged(result);
    }

}
