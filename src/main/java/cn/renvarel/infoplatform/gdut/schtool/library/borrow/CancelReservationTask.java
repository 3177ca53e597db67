/*
 * Cancels a reservation through LibraryClient in the background, then toasts the outcome and, on
 * an "OK" reply, empties the owning adapter's list and redraws it.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.os.AsyncTask;
import android.widget.Toast;

class CancelReservationTask extends AsyncTask {
	final ReservedBooksAdapter owner;
	
    CancelReservationTask(ReservedBooksAdapter adapter) {
		this.owner = adapter;
	}

	protected String cancelBook(String... cancelID) {
		return new LibraryClient().cancelReservation(cancelID[0], cancelID[1]);
	}

	protected void showResult(String result) {
		super.onPostExecute(result);

		if (result.equals("OK")) {
			Toast.makeText(owner.context, "取消预约成功", Toast.LENGTH_SHORT).show();

			// 取消预约成功刷新预约列表
			owner.items.clear();
			owner.notifyDataSetChanged();

		} else {
			Toast.makeText(owner.context, "取消预约失败,请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		// The cast holds because CancelClickListener passes a String[] as the whole varargs array;
		// index 0 is the full id, index 1 the shortened one.
		return cancelBook((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
