/*
 * Shows a product list that can be searched, sorted and filtered by campus, and pages in more
 * products as the user scrolls. On resume, while totalCount is still 0, it starts MenuInitTask;
 * filter changes and later pages go through loadItems, which starts a MenuLoadThread. Both workers
 * read and write this fragment's package-private fields and report back through MenuHandler.
 * MenuHandler dismisses progressDialog and then builds or extends the adapter. showProgress in
 * onCreate has to run before any load, because every load path shows progressDialog.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodMenuAdapter;

import java.util.List;

public class MenuFragment extends android.support.v4.app.Fragment implements AbsListView.OnScrollListener {
	FastfoodMenuAdapter adapter;
	Dialog progressDialog;
	/**
	 * Products from the initial load, stored by MenuInitTask; its size decides whether scrolling
	 * pages in more.
	 */
	List items;
	String keyword = "";
	/**
	 * 1-based index into sortOptions.
	 */
	int sortType = 1;
	/**
	 * 0-based index into campusOptions.
	 */
	int campusId = 0;
	/**
	 * Page index sent to the server, worked out as items loaded divided by pageSize.
	 */
	int offset = 0;
	/**
	 * Total reported in the first product; it stays 0 until an initial load returns products.
	 */
	int totalCount = 0;
	int pageSize = 0;
	private Thread initialLoadThread;
	private Thread loadMoreThread;
	EditText searchInput;
	private ListView listView;
	private RelativeLayout searchLayout;
	Button campusButton;
	Button sortButton;
	CharSequence[] sortOptions = { "名称↑", "名称↓", "价格↑", "价格↓", "销量", "评价" };
	CharSequence[] campusOptions = { "全部", "大学城", "龙洞", "东风路", "番禺" };

	String url = "http://campus-api.example/index.php/fastfood_c/getProductList";
	Handler handler = new MenuHandler(this);
	View.OnClickListener clickListener = new MenuClickListener(this);

	/**
	 * Stores the query in fields before starting the thread, because MenuLoadThread reads them
	 * from the fragment instead of taking arguments. While an earlier load thread is alive, no
	 * second one is started.
	 */
	final void loadItems(int offset, String keyword, int sortType, int campusId) {
		this.offset = offset;
		this.keyword = keyword;
		this.campusId = campusId;
		this.sortType = sortType;
		this.progressDialog.show();
		if (this.loadMoreThread == null || !this.loadMoreThread.isAlive()) {
			this.loadMoreThread = new MenuLoadThread(this);
			this.loadMoreThread.start();
		}
	}

	/**
	 * Builds a new adapter over the given list; this is skipped when the fragment has no activity
	 * to supply a context.
	 */
	final void showItems(List items) {
		if ((this.getActivity() != null)) {
			this.adapter = new FastfoodMenuAdapter(items, this.getActivity());
			this.listView.setAdapter(this.adapter);
			this.listView.setOnScrollListener(this);
		}
	}

	private void loadInitial() {
		this.progressDialog.show();
		if (this.initialLoadThread == null || !this.initialLoadThread.isAlive()) {
			this.initialLoadThread = new Thread(new MenuInitTask(this));
			this.initialLoadThread.start();
		}

	}

	/**
	 * Creates progressDialog, which loadItems, loadInitial and onDestroy all expect to exist.
	 */
	public void showProgress() {
		this.progressDialog = LoadingDialogs
				.createLoadingDialog(this.getActivity());
		this.progressDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showProgress();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fastfood_tab2_menu, container,
				false);
		this.searchInput = (EditText) view.findViewById(R.id.fastfood_menu_editText);
		this.searchLayout = ((RelativeLayout) view
				.findViewById(R.id.fastfood_menu_search_layout));
		this.campusButton = (Button) view.findViewById(R.id.fastfood_menu_campus_button);
		this.sortButton = (Button) view.findViewById(R.id.fastfood_menu_sort_button);
		this.listView = (ListView) view.findViewById(R.id.fastfood_menu_listview);
		this.searchLayout.setOnClickListener(this.clickListener);
		this.campusButton.setOnClickListener(this.clickListener);
		this.sortButton.setOnClickListener(this.clickListener);
		return view;
	}

	@Override
	public void onDestroy() {
		if (this.progressDialog.isShowing()) {
			this.progressDialog.dismiss();
		}

		super.onDestroy();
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
		// An empty or failed initial load leaves totalCount at 0, so it is retried on every
		// resume.
		if (this.totalCount == 0) {
			this.loadInitial();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Does nothing until the initial load has filled items.
		if (this.items != null && this.items.size() != 0) {
			// Load more once scrolling stops at the last item
			if (scrollState == 0
					&& view.getLastVisiblePosition() == view.getCount() - 1) {
				// Worked example: with 20 of 35 items loaded and pageSize 10, offset becomes 2.
				// Once items reaches totalCount, the user is told everything is loaded.
				if (this.items.size() < this.totalCount) {
					if (this.pageSize != 0) {
						// The guard avoids dividing by zero when no page size was reported; offset
						// then keeps its previous value.
						this.offset = this.items.size() / this.pageSize;
					}

					this.loadItems(this.offset, this.keyword, this.sortType,
							this.campusId);
				} else if (this.items.size() == this.totalCount) {
					Toast.makeText(this.getActivity(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
				}
			}

		}
	}
}
