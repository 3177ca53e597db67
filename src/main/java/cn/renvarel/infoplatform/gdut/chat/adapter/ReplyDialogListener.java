/*
 * Opens the reply dialog for one unreplied notice. The dialog and its text field are built once in
 * the constructor from the notification activity's inflater, so that activity instance must exist.
 * Each tap marks the notice read, copies the message's noticeMsgId into the adapter and shows the
 * dialog. The send button's SendReplyListener reads replyEdit and position from here.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.ReceiveNotificationActivity;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;

final class ReplyDialogListener implements View.OnClickListener {

	AlertDialog dialog;

	private RelativeLayout dialogLayout;

	EditText replyEdit;
	private String msgId;
	private String fromUser;
	private View statusView;

	private TextView titleView;

	private LinearLayout replyLayout;

	int position;

	final NoticeAdapter adapter;

	public ReplyDialogListener(NoticeAdapter adapter, int position,
			String msgId, String fromUser, View statusView, TextView title,
			LinearLayout replyLayout) {

		this.adapter = adapter;
		this.position = position;

		dialogLayout = (RelativeLayout) ReceiveNotificationActivity
				.getInstance().getLayoutInflater()
				.inflate(R.layout.im_reply_notice, null);

		replyEdit = (EditText) dialogLayout
				.findViewById(R.id.im_receive_info_reply_et_content);

		this.msgId = msgId;
		this.fromUser = fromUser;
		this.statusView = statusView;
		titleView = title;
		this.replyLayout = replyLayout;
		buildDialog();
	}

	private void buildDialog() {

		dialog = new AlertDialog.Builder(adapter.context)
				.setTitle("回复通知号管理人：").setView(dialogLayout)
				.setPositiveButton("发送", new SendReplyListener(this))
				.setNegativeButton("取消", new PopupDismissListener(this))
				.create();

	}

	@Override
	public void onClick(View v) {

		// Stops the reply area from taking further taps.
		replyLayout.setClickable(false);

		adapter.markRead(msgId, fromUser, statusView, titleView);

		// A dialog that is already showing is closed before it is shown again.
		if (dialog != null) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}

			try {
				// If the attribute read throws, noticeMsgId keeps the value from the previous
				// reply, and that value is what the reply will carry.
				adapter.noticeMsgId = ((EMMessage) adapter.messages.get(position))
						.getStringAttribute("noticeMsgId");
			} catch (EaseMobException e) {
				e.printStackTrace();
			}

			dialog.show();
		}
	}
}
