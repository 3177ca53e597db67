package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;

/**
 * Cancel button of the reply dialog: closes the dialog if it is showing.
 */
class PopupDismissListener implements DialogInterface.OnClickListener {
	final ReplyDialogListener listener;

	PopupDismissListener(ReplyDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (listener.dialog.isShowing()) {
			listener.dialog.dismiss();
		}
	}
}
