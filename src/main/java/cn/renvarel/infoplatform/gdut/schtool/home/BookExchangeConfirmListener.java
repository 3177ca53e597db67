/*
 * Dismisses the dialog, then opens an app-market search for the book-exchange app through the
 * fragment held by the given ItemClickListener. When no app can open market links, a short toast
 * is shown instead.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Confirming the book-exchange notice closes the dialog and looks the separate book-exchange app
 * up in the app market.
 */
class BookExchangeConfirmListener implements OnClickListener {
	final ItemClickListener itemListener;

	BookExchangeConfirmListener(ItemClickListener itemListener) {
		this.itemListener = itemListener;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://search?q=" + Uri.encode("教材互借")));
		try {
			itemListener.fragment.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(itemListener.fragment.getActivity(), "没有找到应用市场",
					Toast.LENGTH_SHORT).show();
		}
	}
}
