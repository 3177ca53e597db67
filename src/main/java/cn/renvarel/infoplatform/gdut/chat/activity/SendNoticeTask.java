/*
 * Publishes a notice to a list of contacts. The constructor fixes the batch id, the title and the
 * receiver id list from the activity's inputs. doInBackground first records the notice through
 * publishNotice, then builds and sends one text chat message per contact, each tagged with the
 * notice attributes. Send results come back through SendCallback to the runnables, which post
 * message 3 to the publish handler. onPostExecute sets RESULT_OK, but closing the screen is left
 * to that handler.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.os.AsyncTask;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMMessage.ChatType;
import com.easemob.chat.EMMessage.Type;
import com.easemob.chat.TextMessageBody;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

class SendNoticeTask extends AsyncTask<Void, Integer, Void> {

    final PublishNoticeActivity activity;

    /**
     * A raw list whose elements are cast to ContactInfo.
     */
    List contacts;

    String batchId;

    String title;

    StringBuffer receiverIds;

    public SendNoticeTask(PublishNoticeActivity activity, List contacts) {
        this.activity = activity;
        this.contacts = contacts;
        // The current time in milliseconds followed by the text from randomDigits(7). Every
        // message of this publish shares it as noticeMsgId.
        batchId = System.currentTimeMillis() + PublishNoticeActivity.randomDigits(7);
        // A blank title becomes "通知".
        if ("".equals(activity.titleEdit.getText().toString().trim())) {
            title = "通知";
        } else {
            title = activity.titleEdit.getText().toString().trim();
        }
        receiverIds = new StringBuffer();
        // Joins the receivers' chat ids with "|" and no trailing separator: contacts A, B and C
        // give "A|B|C".
        for (int i = 0; i < contacts.size(); i++) {
            if (i == contacts.size() - 1) {
                receiverIds.append(((ContactInfo) contacts.get(i)).getHxId());
            } else {
                receiverIds.append(((ContactInfo) contacts.get(i)).getHxId() + "|");
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        activity.publishNotice(batchId, title, activity.contentEdit.getText().toString().trim(), receiverIds.toString());
        for (int i = 0; i < contacts.size(); i++) {
            // Pause after every batch of 7 messages
            if (i % 7 == 0) {
                try {
                    Thread.sleep(1050);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            ContactInfo info = (ContactInfo) contacts.get(i);
            EMConversation conversation = EMChatManager.getInstance()
                    .getConversation(info.getHxId());
            EMMessage message = EMMessage.createSendMessage(Type.TXT);
            message.setChatType(ChatType.Chat);
            try {
                // The body is URL-encoded as UTF-8, so the receiving side must decode it.
                message.addBody(new TextMessageBody(URLEncoder.encode(
                        activity.contentEdit.getText().toString().trim(),
                        "UTF-8")));
                message.setReceipt(info.getHxId());
                message.setAttribute("title", title);
                message.setAttribute("noticeId", activity.noticeId);
                message.setAttribute("noticeName", activity.noticeName);
                message.setAttribute("msgType", 2);
                message.setAttribute("noticeMsgId",
                        batchId);
                message.setAttribute("userNo", MyApplication.getInstance().getUserInfo().getUserNo());
                // Added to the contact's local conversation before the send is started.
                conversation.addMessage(message);
                EMChatManager.getInstance().sendMessage(message,
                        new SendCallback(this, message, info));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Sets the result only; the handler finishes the activity.
        activity.setResult(Activity.RESULT_OK);
    }

}
