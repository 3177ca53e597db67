/*
 * Handles the negative button of the book-exchange dialog: it dismisses the dialog and still opens
 * UsedBookAty, reaching the hosting fragment through the ItemClickListener that built the dialog.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;

import cn.renvarel.infoplatform.gdut.schtool.usedbook.activity.UsedBookAty;

class BookExchangeCancelListener implements OnClickListener {
	final ItemClickListener itemListener;

	BookExchangeCancelListener(ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		itemListener.fragment.startActivity(new Intent(
				itemListener.fragment.getActivity(), UsedBookAty.class));
	}
}
