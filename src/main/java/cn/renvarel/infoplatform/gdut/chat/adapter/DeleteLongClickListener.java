/*
 * Opens a confirm dialog when a notice row is long-pressed. The row's position is fixed when
 * getView creates the listener, and the dialog is kept in a field so the cancel listener can
 * dismiss it.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;

final class DeleteLongClickListener implements View.OnLongClickListener {

	Dialog dialog;
	int position;
	AlertDialog.Builder builder;

	final NoticeAdapter adapter;

	public DeleteLongClickListener(NoticeAdapter adapter, int position) {

		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public boolean onLongClick(View v) {

		builder = new AlertDialog.Builder(adapter.context);
		builder.setTitle("提示")
				.setMessage("是否删除这条记录")
				.setPositiveButton("确定", new DeleteConfirmListener(this))
				.setNegativeButton("取消", new DeleteCancelListener(this));

		dialog = builder.create();
		dialog.show();

		// Returning false leaves the long press unconsumed, so a normal click on the row may still
		// follow.
		return false;

	}

}
