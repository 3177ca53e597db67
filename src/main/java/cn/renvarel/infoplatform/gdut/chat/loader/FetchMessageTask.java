package cn.renvarel.infoplatform.gdut.chat.loader;

import android.os.AsyncTask;

import com.easemob.chat.EMChatManager;

/**
 * Asks the chat SDK to fetch a video message whose thumbnail is missing, then redraws the list so
 * the row picks up the new status.
 */
class FetchMessageTask extends AsyncTask<Void, Void, Void> {

	final ChatImageTask task;

	FetchMessageTask(ChatImageTask task) {
		this.task = task;
	}

	@Override
	protected Void doInBackground(Void... params) {
		EMChatManager.getInstance().asyncFetchMessage(task.message);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (task.adapter != null) {
			task.adapter.notifyDataSetChanged();
		}
	}
}
