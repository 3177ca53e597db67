/*
 * Runs renewBooks for one book id off the UI thread, then turns the returned string into a toast
 * on the UI thread. On success it marks the matching row as fully renewed, so the adapter hides
 * that row's button.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.borrow;

import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Map;

class RenewTask extends AsyncTask<String, Void, String> {

	final BorrowedBookAdapter adapter;

	RenewTask(BorrowedBookAdapter adapter) {
		this.adapter = adapter;
	}

	protected String doInBackground(String... bookIds) {
		ArrayList<String> bookIdList = new ArrayList<String>();
		bookIdList.add(bookIds[0]);
		return new LibraryClient().renewBooks(bookIdList);
	}

	protected void onPostExecute(String result) {
		super.onPostExecute(result);

		boolean renewResult = false;

		// An empty result means the request failed or could not be read. A result equal to a row's
		// renew_bookid means success. Any other text, such as the reservation message, is shown as
		// is.
		if (!result.equals("")) {
			for (int i = 0; i < adapter.books.size(); i++) {
				if (((Map) adapter.books.get(i)).get("renew_bookid").equals(result)) {
					((Map) adapter.books.get(i)).remove("book_state");
					((Map) adapter.books.get(i)).put("book_state", "续满");
					renewResult = true;
					break;
				} else
					renewResult = false;
			}
		} else {
			Toast
					.makeText(adapter.context, "操作失败,请重试", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (renewResult) {
			adapter.notifyDataSetChanged();
			Toast
					.makeText(adapter.context, "续借成功", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast
					.makeText(adapter.context, result , Toast.LENGTH_SHORT)
					.show();
		}

	}

	protected void onPreExecute() {
		super.onPreExecute();
	}

}
