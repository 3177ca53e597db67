/*
 * Click listener made for one list row; it holds the adapter, that row's button and its position.
 * Each click inflates the reply layout afresh as the dialog body. The positive button checks for a
 * network, then passes the position, the trimmed reason and the button to the adapter's
 * sendApplyMessage.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.util.NetUtils;

/**
 * Apply button of a notice account search result: asks for a reason, then sends the follow
 * request to the account's creator.
 */
class ApplyDialogClickListener implements View.OnClickListener {
	final ContactNotifyAdapter adapter;
	private final LinearLayout button;
	private final int position;

	ApplyDialogClickListener(ContactNotifyAdapter adapter, LinearLayout button, int position) {
		this.adapter = adapter;
		this.button = button;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		View layout = LayoutInflater.from(adapter.context).inflate(R.layout.im_reply_notice, null);
		final EditText reasonEdit = (EditText) layout
				.findViewById(R.id.im_receive_info_reply_et_content);
		reasonEdit.setHint("请输入申请理由");
		new AlertDialog.Builder(adapter.context).setTitle("申请收听通知号").setView(layout)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Without a network nothing is sent, and since the button also closes the
						// dialog, the typed reason is lost.
						if (!NetUtils.hasNetwork(adapter.context)) {
							Toast.makeText(adapter.context,
									adapter.context.getString(R.string.network_unavailable),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// Because of the trim, a reason made only of spaces is sent as an empty
						// string.
						adapter.sendApplyMessage(position, reasonEdit.getText().toString().trim(),
								button);
					}
				}).setNegativeButton("取消", null).show();
	}
}
