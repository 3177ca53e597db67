/*
 * Async task that builds a text message off the UI thread and adds it to the open conversation. On
 * the UI thread it then refreshes the chat list, scrolls to the end, clears the input and
 * re-enables the send button.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

class SendTextTask extends AsyncTask<Void, Void, Void> {
	final ChatActivity activity;
	private final String text;

	SendTextTask(ChatActivity chatActivity, String text) {
		activity = chatActivity;
		this.text = text;
	}

	@Override
	protected Void doInBackground(Void... params) {

		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);

		TextMessageBody txtBody = null;
		try {
			// The text is stored URL-encoded, so readers must decode it. Every Java platform
			// supports UTF-8, so the catch does not run in practice.
			txtBody = new TextMessageBody(URLEncoder.encode(text, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		message.addBody(txtBody);

		// 自定义消息类型
		message.setAttribute("msgType", 1);
		// message对象的至
		message.setReceipt(activity.toUserId);
		// The msgType 1 set above is the value ConversationListFragment requires before it lists a
		// conversation.
		activity.conversation.addMessage(message);

		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}

		activity.messageAdapter.refresh();
		activity.listView.setSelection(activity.listView.getCount() - 1);
		activity.inputEditText.setText("");

		// 按钮可点击
		activity.sendButton.setClickable(true);

		// Reports RESULT_OK to whoever started the chat activity.
		activity.setResult(Activity.RESULT_OK);
	}
}
