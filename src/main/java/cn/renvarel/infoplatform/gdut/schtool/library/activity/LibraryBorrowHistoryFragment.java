/*
 * Shows the user's borrowing history as a paged list inside the account screen's ViewPager. When
 * the tab first becomes visible with no rows, setUserVisibleHint starts a load. After that,
 * scrolling to the bottom while idle starts the next page, unless every page is already loaded.
 * Loading runs on a new Thread wrapping LibraryBorrowHistoryLoader, and loadThread.isAlive() keeps
 * two loads from overlapping. loadPage fetches one page through LibraryClient and copies the
 * client's static counters into currentPage and totalPages.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.BookListAdapter;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 图书馆Tab页面，展示用户借阅历史记录<br>
 *
 */
public class LibraryBorrowHistoryFragment extends Fragment implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	BookListAdapter adapter;
	ListView listView;
	List items;
	View footerView;
	private Thread loadThread;
	/**
	 * Backing list given to the adapter in onCreate. The null and size checks throughout use it to
	 * tell whether anything has loaded yet.
	 */
	private List records = new ArrayList();
	/**
	 * Both counters are overwritten from LibraryClient's static recordCount and pageCount in
	 * loadPage, and are reset to 0 before the first load.
	 */
	int currentPage = 0;
	int totalPages = 0;


	private final int msgLoadSuccess = 1;
	private final int msgLoadFailed = 2;
	private final int msgNoMore = 3;

	/**
	 * Built with a reference to this fragment.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new LibraryBorrowHistoryHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keys map to view ids by position: book_name, borrow_time, return_time and book_type fill
		// the name, time, return-time and type views.
		adapter = new BookListAdapter(getActivity(), records, R.layout.library_my_history_listview_item,
				new String[] { "book_name", "borrow_time", "return_time", "book_type" }, new int[] {
						R.id.library_my_borrow_listview_item_book_name,
						R.id.library_my_borrow_listview_item_time, R.id.library_my_borrow_listview_item_returntime,
						R.id.library_my_borrow_listview_item_booktype });
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.library_my_history, container, false);
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.loading,
				null);
		footerView.setMinimumHeight(60);
		listView = (ListView) view.findViewById(R.id.library_my_history_listview);
		// The footer is added before setAdapter, which older ListView versions require for footers
		// to show.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {

		// Nothing has loaded yet, so there is no page to extend.
		if (records == null || records.size() == 0) {
			return;
		}

		// 当滚动到底部时
		if (scrollState == SCROLL_STATE_IDLE && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
			// Counts the pages already shown at 10 rows per page, rounding up. For example, 23
			// rows gives (23+9)/10 = 3. This local shadows the field, which is why the comparisons
			// below qualify the field with the class name.
			int totalPages = (records.size() + 9) / 10;
			// Stops when the shown page count equals the server's count, or when the server
			// reported a single page. The loading footer is removed, once only, since its count is
			// checked first.
			if (totalPages == LibraryBorrowHistoryFragment.this.totalPages || LibraryBorrowHistoryFragment.this.totalPages == 1) {
				Toast.makeText(getActivity(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
				if (listView.getFooterViewsCount() != 0) {
					listView.removeFooterView(footerView);
				}
			} else if (totalPages < LibraryBorrowHistoryFragment.this.totalPages
					&& (loadThread == null || !loadThread.isAlive())) {
				startLoading();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.library_title_left_button_layout:
			getActivity().finish();
			break;
		default:
			break;
		}
	}

	/**
	 * The page argument is zero-based and the client receives page+1, so the first load asks for
	 * page 1. Each row gets a running book_seq that continues after the existing rows; with 10
	 * rows present, the first new row is "11". The rows are returned, not added to records.
	 */
	final List loadPage(int page) {
		List items = new ArrayList();
		List newItems = new ArrayList();
		LibraryClient client = new LibraryClient();
		// 根据页码来加载数据，第一次加载时，page=0码，默认加载第一页，page自增1，为1，之后再加第二页
		newItems = client.getBorrowHistory(page + 1);
		currentPage = LibraryClient.recordCount;
		totalPages = LibraryClient.pageCount;
		for (int i = 0; i < newItems.size(); ++i) {
			Map book = (Map) newItems.get(i);
			book.put("book_seq", records != null ? (records.size() + i + 1) + "" : (i + 1) + "");
			items.add(book);
		}
		return items;
	}

	/**
	 * 加载数据,开启线程加载
	 */
	private void startLoading() {
		// A new thread is made for each load. It is kept in loadThread so the isAlive checks can
		// block a second load while one is running.
		loadThread = new Thread(new LibraryBorrowHistoryLoader(this));
		loadThread.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (records == null || records.size() == 0 || records.size() < position) {
			return;
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Loads only when the tab becomes visible, nothing is loaded and no load is running, so
		// switching back to the tab does not reload it.
		boolean needsLoad = records == null || records.size() == 0;
		needsLoad = needsLoad && (loadThread == null || !loadThread.isAlive());
		if (isVisibleToUser && needsLoad) {
			// 第一次进入时重新加载更新
			currentPage = 0;
			totalPages = 0;
			startLoading();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("MainScreen");
	}
}
