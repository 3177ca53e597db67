/*
 * Click handler for a renew button. It starts a fresh RenewTask for its row's book id, so each
 * click sends its own renew request.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.view.View;

class RenewClickListener implements View.OnClickListener {

	private final String bookId;

	final BorrowedBookAdapter adapter;

	RenewClickListener(BorrowedBookAdapter adapter, String bookId) {
		this.adapter = adapter;
		this.bookId = bookId;
	}

	public void onClick(View v) {
		new RenewTask(this.adapter).execute(this.bookId);
	}
}
