/*
 * Lists the user's current library loans in a fragment. When the fragment becomes visible with no
 * loans shown, it starts a LibraryBorrowedLoader thread. That thread calls loadBorrowedBooks and
 * posts a result code to LibraryBorrowedHandler, which updates the adapter, the loading footer and
 * the stored login marker on the handler's thread. The package-private fields are the state the
 * three classes share: the loader writes bookList and libraryHint before it sends its message.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.BorrowedBookAdapter;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LibraryBorrowedFragment extends Fragment {

	ListView listView;
	BorrowedBookAdapter adapter;
	List bookList;
	View loadingFooter;
	private Thread loadThread;
	private List borrowedBooks = new ArrayList();
	/**
	 * Set from LibraryClient.userName during each load; the handler treats a non-empty value as a
	 * signed-in user.
	 */
	String libraryHint = "";
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;

	// 查询结果相关标识
	private final int msgSuccess = 1;
	private final int msgFail = 2;
	private final int msgEmpty = 3;
	/**
	 * Built while the fragment is constructed, so it binds to that thread's Looper and handles the
	 * loader's messages there.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new LibraryBorrowedHandler(this);
	View.OnClickListener clickListener = new LibraryBorrowedClickListener(this);

	private void startLoading() {

		loadThread = new Thread(new LibraryBorrowedLoader(this));
		loadThread.start();
	}

	/**
	 * 加载当前借阅记录
	 */
	final List loadBorrowedBooks() {
		List searchResult = new ArrayList();
		List tmpList = new ArrayList();

		LibraryClient libraryClient = new LibraryClient();
		int seq = 0;
		tmpList = libraryClient.getBorrowedBooks();
		libraryHint = LibraryClient.userName;
		for (Iterator i = tmpList.iterator(); i.hasNext();) {

			Map book = (Map) i.next();
			// Numbers rows from 1, after the entries borrowedBooks already holds. With 2 held and
			// 3 fetched, the new rows get 2+0+1=3, then 4 and 5.
			book.put("book_seq", "" + (borrowedBooks == null ? seq + 1 : (borrowedBooks.size() + seq + 1)));
			searchResult.add(book);
			seq++;
		}
		return searchResult;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new BorrowedBookAdapter(getActivity(), this.borrowedBooks, R.layout.library_my_borrowed_listview_item, new String[] { "book_name", "borrow_time", "return_time",
				"book_type", "book_state", "book_seq" }, new int[] { R.id.library_my_borrow_listview_item_book_name, R.id.library_my_borrow_listview_item_time,
				R.id.library_my_borrow_listview_item_returntime, R.id.library_my_borrow_listview_item_booktype, R.id.library_my_borrow__listview_item_state,
				R.id.library_my_borrow__listview_item_seq }, borrowedBooks);
		// 创建或获取SharedPreferences对象
		prefs = getActivity().getSharedPreferences("qph3obVjUi2bbrxv", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.library_my_borrowed, container, false);

		loadingFooter = LayoutInflater.from(getActivity()).inflate(R.layout.loading, null);
		loadingFooter.setMinimumHeight(60);

		listView = (ListView) view.findViewById(R.id.library_my_borrowed_listview);

		// A footer added before setAdapter makes ListView wrap the adapter, so footers can be
		// added and removed later. The footer is then removed until a load starts.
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
			// Loads only when no loans are held and no earlier load thread is still running, so
			// repeated visibility changes don't start parallel loads.
			if (borrowedBooks == null || borrowedBooks.size() == 0) {
				if (loadThread == null || !loadThread.isAlive()) {
					// This hint can arrive before onCreateView, while listView is still null; the
					// load then starts without a footer.
					if (listView != null)
						listView.addFooterView(loadingFooter);
					startLoading();
				}
			}
		}
	}

}
