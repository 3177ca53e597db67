/*
 * Sends a chat message to the association shown in BriefInterestedActivity on a background thread.
 * If the association has no chat id yet, one is fetched, saved to the database and copied in
 * before sending. The outcome of the send reaches SendMessageCallback. onPostExecute only reacts
 * to a null id, which it shows as a failure toast.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.model.Association;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

class SendMessageTask extends AsyncTask<String, Void, String> {
	private final EMMessage message;
	final BriefInterestedActivity activity;

	SendMessageTask(BriefInterestedActivity activity, EMMessage message) {
		this.activity = activity;
		this.message = message;
	}

	protected String sendMessage(String... params) {
		String msgId = null;
		try {

			// A null or empty hxId means the chat recipient is unknown. The loop calls
			// fetchAssociation again until it returns a non-null association.
			if (activity.association.hxId == null || "".equals(activity.association.hxId)) {
				Association fetchedAssociation = null;
				while (fetchedAssociation == null) {
					fetchedAssociation = activity.fetchAssociation(activity.association.getAssoNo());
					if (fetchedAssociation != null) {
						activity.associationDao.updateAssociation(fetchedAssociation, activity.userId);
						activity.association.hxId = fetchedAssociation.hxId;
					}
				}
			}

			// The fetched association can still carry a null hxId. In that case nothing is sent
			// and null is returned.
			if (activity.association.hxId == null) {
				return msgId;
			}

			message.setReceipt(activity.association.hxId);
			EMChatManager.getInstance().sendMessage(message, new SendMessageCallback(this, message));

			// A non-null id here means the send was handed to the SDK, so no toast is shown.
			return message.getMsgId();
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is reported through the callback so the pending message is marked as
			// failed.
			new SendMessageCallback(this, message).onError(-1, e.getMessage());
		}
		// After an exception null is returned, so the toast is shown.
		return msgId;
	}

	protected void showFailure(String msgId) {
		if (msgId == null) {
			Toast.makeText(activity, "情况很罕见再发一条试试。实在不行重新关注该社团再聊。", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return sendMessage(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showFailure(result);
	}

}
