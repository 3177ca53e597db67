/*
 * Shows a paged list of promotions, passing the adapter a cache folder under external storage. On
 * resume, while no total is known, a PromotionsRefreshTask thread loads page 0 and records the
 * total and page size. After that, scrolling near the end starts a PromotionsLoadMoreThread for
 * the next page. Both workers go through the synchronized fetchPromotions and report to
 * PromotionsHandler, which dismisses progressDialog and creates or extends the adapter.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodPromotionAdapter;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.FastFoodLoader;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PromotionsFragment extends android.support.v4.app.Fragment implements AbsListView.OnScrollListener {
	private ListView listView;
	FastfoodPromotionAdapter adapter;
	Dialog progressDialog;
	private List promotions = new ArrayList();
	/**
	 * Highest page index requested so far; the first load is page 0.
	 */
	int currentPage = 0;
	/**
	 * Total count taken from the first promotion; it is 0 until page 0 returns items.
	 */
	private int total = 0;
	private File cacheDir;
	private int pageSize = 0;
	private Thread loadThread;
	private Thread loadMoreThread;
	private int scrollTotal;
	Handler handler = new PromotionsHandler(this);

	/**
	 * Synchronized on the fragment, like loadFirstPage, so requests for the first page and for
	 * later pages never overlap. page is a 0-based page index sent as text.
	 */
	final synchronized List fetchPromotions(int page) {
		String url = "http://campus-api.example/index.php/fastfood_c/getPromotions";
		String pageParam = page + "";
		FastFoodLoader loader = new FastFoodLoader(url, pageParam, 1, 0);
		return loader.load();
	}

	final void setupAdapter() {
		if (this.getActivity() != null) {
			this.adapter = new FastfoodPromotionAdapter(this.promotions,
					this.getActivity(), this.cacheDir);
			this.listView.setAdapter(this.adapter);
			this.listView.setOnScrollListener(this);
		}
	}

	/**
	 * Runs on a worker thread. It replaces promotions and reads the total and page size from the
	 * first item, then tells the handler 1 when there is data or 4 when there is none.
	 */
	final synchronized void loadFirstPage() {
		Message message = this.handler.obtainMessage();
		this.promotions = this.fetchPromotions(0);
		if (this.promotions.size() > 0) {
			this.total = ((ProductInfo) this.promotions.get(0)).getTotal();
			this.pageSize = ((ProductInfo) this.promotions.get(0))
					.getPageSize();
			message.what = 1;
		} else {
			message.what = 4;
		}

		this.handler.sendMessage(message);
	}

	public void showProgress() {
		this.progressDialog = LoadingDialogs
				.createLoadingDialog(this.getActivity());
		this.progressDialog.show();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showProgress();
		// Creates the cache folder once; mkdirs also builds any missing parent folders.
		this.cacheDir = new File(Environment.getExternalStorageDirectory()
				.getAbsoluteFile() + "/infoplatform/gdut/FastFood/");
		if (!this.cacheDir.exists()) {
			this.cacheDir.mkdirs();
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fastfood_tab1_promotions,
				container, false);
		this.listView = ((ListView) v
				.findViewById(R.id.fastfood_promotions_listview));
		return v;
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
		// Retries only while total is 0 and no first-page thread is still running.
		if (this.total == 0
				&& (this.loadThread == null || !this.loadThread.isAlive())) {
			this.loadThread = new Thread(new PromotionsRefreshTask(this));
			this.loadThread.start();
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Worked example with pageSize 10 and total 35: 10 rows give pageNum 1, which is above
		// currentPage 0, so page 1 is fetched; 20 rows then fetch page 2 and 30 rows page 3. At 35
		// rows the check totalItemCount < total fails and loading stops.
		int pageNum = 0;
		if (this.pageSize > 0) {
			pageNum = totalItemCount / this.pageSize;
		}

		// Load the next page when the list is two items from its end
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 2
				&& pageNum > this.currentPage && totalItemCount < this.total
				&& this.total != 0) {
			// currentPage moves forward before the thread starts, because PromotionsLoadMoreThread
			// reads it as the page to fetch.
			this.currentPage = pageNum;
			this.scrollTotal = totalItemCount;
			if (this.loadMoreThread == null || !this.loadMoreThread.isAlive()) {
				this.loadMoreThread = new PromotionsLoadMoreThread(this);
				this.loadMoreThread.start();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
