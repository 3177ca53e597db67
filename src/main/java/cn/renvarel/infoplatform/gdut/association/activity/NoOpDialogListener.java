/*
 * Dialog click listener with an empty body, so a button given it performs no action of its own.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

	final CallingCardActivity activity;

	NoOpDialogListener(CallingCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
