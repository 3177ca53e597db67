/*
 * Closes the delete confirmation dialog held by its DeleteLongClickListener without deleting
 * anything.
 */
package cn.renvarel.infoplatform.gdut.chat.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

	final DeleteLongClickListener parent;

	DeleteCancelListener(DeleteLongClickListener parent) {

		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		parent.dialog.dismiss();
	}

}
