package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.model.Association;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

/**
 * Sends one chat message to the association's hxId off the UI thread. A null result shows the
 * retry toast.
 */
class SendMessageTask extends AsyncTask<String, Void, String> {
	private final EMMessage message;
	final BriefInterestedActivity activity;

	SendMessageTask(BriefInterestedActivity activity, EMMessage message) {
		this.activity = activity;
		this.message = message;
	}

	protected String sendMessage2(String... params) {
		String msgId = null;
		try {

			// An empty hxId is fetched again, stored locally and copied before sending. The loop
			// repeats while fetchAssociation returns null.
			if (activity.association.hxId == null || "".equals(activity.association.hxId)) {
				Association fetchedAssociation = null;
				while (fetchedAssociation == null) {
					fetchedAssociation = activity.fetchAssociation(activity.association.getAssoNo());
					activity.associationDao.updateAssociation(fetchedAssociation, activity.userId);
					activity.association.hxId = fetchedAssociation.hxId;
				}
			}

			if (activity.association.hxId == null) {
				return msgId;
			}

			message.setReceipt(activity.association.hxId);
			EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this, message));

			return message.getMsgId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// After an exception the message id is still returned, so no toast is shown.
		return message.getMsgId();
	}

	protected void showFailure(String msgId) {
		if (msgId == null) {
			Toast.makeText(activity, "情况很罕见再发一条试试。实在不行重新关注该社团再聊。", 5000).show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return sendMessage2(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showFailure(result);
	}

}
