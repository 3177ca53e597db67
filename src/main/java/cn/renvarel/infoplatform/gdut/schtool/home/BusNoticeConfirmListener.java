/*
 * Confirm button of the bus notice dialog that ItemClickListener shows for row 10; clicking it
 * only dismisses the dialog and opens nothing.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

class BusNoticeConfirmListener implements OnClickListener {
	final ItemClickListener itemListener;

	BusNoticeConfirmListener(ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
