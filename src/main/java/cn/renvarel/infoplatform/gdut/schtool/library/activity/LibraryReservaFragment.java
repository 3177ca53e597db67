/*
 * Lists the user's book reservations in a fragment, following the same pattern as the loans
 * screen. When the fragment becomes visible with nothing loaded, it starts a ReservaLoadRunnable
 * thread. loadReservedBooks fetches the reservations and numbers them, and handler holds a
 * ReservaHandler built with this fragment. The package-private fields bookList, adapter, listView
 * and loadingFooter are the state these classes share.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.ReservedBooksAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LibraryReservaFragment  extends Fragment implements View.OnClickListener{
	ListView listView;
	List bookList;
	View loadingFooter;
	static final String TAG = LibraryReservaFragment.class.getSimpleName()+"--";
	private Thread loadThread;
	ReservedBooksAdapter adapter;
	private List reservedBooks = new ArrayList();
	// 查询结果相关标识
	private final int msgSuccess = 1;
	private final int msgFail = 2;
	private final int msgEmpty = 3;
	@SuppressLint("HandlerLeak")
	Handler handler = new ReservaHandler(this);

	private void startLoading() {
		loadThread = new Thread(new ReservaLoadRunnable(this));
		loadThread.start();
	}

	/**
	 * 加载预约记录
	 */
	final List loadReservedBooks() {
		List searchResult = new ArrayList();
		List tmpList = new ArrayList();
		LibraryClient libraryClient = new LibraryClient();
		int seq = 0;
		tmpList = libraryClient.getReservations();
		for (Iterator i = tmpList.iterator(); i.hasNext();) {
			Map book = (Map) i.next();
			// Sequence numbers continue after the reservations already held: with 0 held and 2
			// fetched, they are 1 and 2.
			book.put("book_seq", "" + (reservedBooks == null ? seq + 1 : (reservedBooks.size() + seq + 1)));
			searchResult.add(book);
			seq++;
		}
		return searchResult;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The back button closes the hosting activity, not just this fragment.
			case R.id.library_title_left_button_layout:
				getActivity().finish();
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The three keys map in order to the three view ids, so each row shows the book name,
		// start time and end time.
		adapter = new ReservedBooksAdapter(getActivity(), this.reservedBooks,
				R.layout.library_my_reserved_listview_item, new String[] { "reserverd_bookname", "reserverd_starttime", "reserverd_endtime" }, new int[] {
						R.id.library_my_reserved_listview_item_book_name, R.id.library_my_reserved_listview_starttime, R.id.library_my_reserved_listview_endtime });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.library_my_reserved, container, false);
		loadingFooter = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null);
		loadingFooter.setMinimumHeight(60);
		listView = (ListView) view.findViewById(R.id.library_my_reserved_listview);
		// Adding the footer before setAdapter lets ListView wrap the adapter for later footer
		// changes; the footer is removed again until a load begins.
		listView.addFooterView(loadingFooter);
		listView.setAdapter(adapter);
		listView.removeFooterView(loadingFooter);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("MainScreen");
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Starts a load only when nothing is held and no earlier thread is alive; listView may
			// still be null if this hint comes before onCreateView.
			if (reservedBooks == null || reservedBooks.size() == 0) {
				if (loadThread == null || !loadThread.isAlive()) {
					if (listView != null)
						listView.addFooterView(loadingFooter);
					startLoading();
				}
			}
		}
	}

}
