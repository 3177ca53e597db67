/*
 * Binds a cancel button to one reservation: a click starts a CancelReservationTask for the owning
 * adapter, passing the full book id and then the shortened one.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final String bookId;

	private final String shortBookId;

	final ReservedBooksAdapter owner;

	CancelClickListener(ReservedBooksAdapter owner, String bookId,
			String shortBookId) {
		this.owner = owner;
		this.bookId = bookId;
		this.shortBookId = shortBookId;
	}

	@Override
	public void onClick(View v) {
		new CancelReservationTask(owner).execute(new String[] { bookId, shortBookId });
	}

}
