/*
 * Shows one product's details and a paged list of its comments. Name, price, sales and rating are
 * filled at once from Intent extras, and the rest loads in the background. onResume starts
 * LoadDetailTask, which runs fetchFirst and then fetchDetail on a worker thread; both report
 * through MenuDetailHandler, which updates the views on the main thread. Tapping the footer calls
 * loadMore, which runs at most one LoadPageThread at a time to fetch the next page. The workers
 * and the handler share page, comments, details and totalComments, and the fetch methods
 * synchronize on the activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.fastfood.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.FastfoodMenuDetailAdapter;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.MyListView;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.FastFoodLoader;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.data.ProductInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 菜单详情页
 */

public class Fastfood_menu_detail extends Activity {

	/**
	 * 评论列表
	 */
	private List comments = new ArrayList();

	/**
	 * scrollView
	 */
	ScrollView scrollView;

	ImageView foodImage;
	TextView merchantText;
	TextView addrText;
	/**
	 * 食物名称
	 */
	private TextView nameText;
	/**
	 * 食物价格
	 */
	private TextView priceText;
	/**
	 * 销量
	 */
	private TextView salesText;
	private RatingBar ratingBar;

	/**
	 * 评论Listview
	 */
	private MyListView listView;
	/**
	 * 加载更多 footerview
	 */
	private View footerView;
	TextView footerText;

	/**
	 * 图片加载器
	 */
	ImageLoader imageLoader;
	/**
	 * 菜单详情评论Adapter
	 */
	FastfoodMenuDetailAdapter commentAdapter;
	/**
	 * 图片缓存目录
	 */
	private File cacheDir;

	/**
	 * 商品ID
	 */
	private int productId;

	/**
	 * 加载详情线程
	 */
	private Thread loadThread;
	/**
	 * 翻页线程
	 */
	private Thread pageThread;

	private String remarkUrl = "http://campus-app.example/index.php/fastfood_c/getProductRemark";
	private String detailUrl = "http://campus-app.example/index.php/fastfood_c/getProductDetail";
	List details = new ArrayList();

	/**
	 * 页码
	 */
	int page = 0;

	/**
	 * Total number of comments, as reported by the first comment of page 0. loadMore compares the
	 * loaded count against it, and while it is still 0, every onResume retries the initial load.
	 */
	private int totalComments = 0;
	private int totalCount = 0;
	Dialog loadingDialog;

	/**
	 * 查询评论信息
	 */
	final synchronized List fetchComments(int pageNum) {
		// The page number is sent as a string. Callers treat a null result the same as an empty
		// page.
		FastFoodLoader loader = new FastFoodLoader(this.remarkUrl, pageNum
				+ "", this.productId);
		return loader.loadEvaluations();
	}

	/**
	 * Binds the current comments list to a new adapter. The handler calls this only after
	 * fetchFirst found at least one comment, so with no comments the list never gets an adapter.
	 */
	final void bindAdapter() {
		commentAdapter = new FastfoodMenuDetailAdapter(comments, this, cacheDir);
		listView.setAdapter(commentAdapter);
	}

	/**
	 * 滑动到页面底部
	 */
	private void initScrollView() {
		scrollView = (ScrollView) this
				.findViewById(R.id.fastfood_menudetail_scrollview);
		// post queues the scroll on the main thread, so it runs after onCreate returns and the
		// layout pass has sized the content.
		scrollView.post(new ScrollToBottomTask(this));
	}

	/**
	 * 初始化底部加载更多view
	 */
	private void initFooter() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.fastfood_menudetail_footer_view, null);
		footerView.setMinimumHeight(80);
		footerText = (TextView) footerView
				.findViewById(R.id.fastfood_menudetail_footerview_tv);
		footerText.setText("点击加载更多");
		// A click anywhere on the footer goes to loadMore.
		footerView.setOnClickListener(new LoadMoreClickListener(this));
	}

	final void loadMore() {
		// Example: with totalComments 25 and 10 comments loaded, another page is requested. Once
		// comments.size() reaches 25, the footer is removed and no further request is made.
		if (comments.size() < totalComments) {
			footerText.setText("加载中...");
			startLoadThread();
		} else {
			listView.removeFooterView(footerView);
			Toast.makeText(this, "已经加载完所有评论", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Fetches the merchant details off the main thread. It sends what 4 only when exactly one
	 * record came back, and what 5 otherwise, including null, so the handler's details.get(0)
	 * always has an element.
	 */
	final synchronized void fetchDetail() {
		Message msg = handler.obtainMessage();
		FastFoodLoader detailLoader = new FastFoodLoader(this.detailUrl,
				this.productId);
		details = detailLoader.loadProductDetails();
		if (null != details && details.size() == 1) {
			msg.what = 4;
		} else {
			msg.what = 5;
		}
		handler.sendMessage(msg);
	}

	/**
	 * Loads page 0 of comments and replaces a null result with an empty list, so comments is never
	 * null afterwards. The first item's total and page size describe the whole set. Sends what 1
	 * to bind the adapter, or what 3 when there are no comments.
	 */
	final synchronized void fetchFirst() {
		Message msg = handler.obtainMessage();
		comments = this.fetchComments(0);
		if (comments == null) {
			comments = new ArrayList();
		}
		if (comments.size() > 0) {
			totalComments = ((ProductInfo) comments.get(0)).getTotal();
			totalCount = ((ProductInfo) comments.get(0)).getPageSize();
			msg.what = 1;
		} else {
			msg.what = 3;
		}
		handler.sendMessage(msg);
	}

	/**
	 * 启动加载评论信息的线程
	 */
	private synchronized void startLoadThread() {
		// Starts a new page thread only when none exists or the previous one has finished, so taps
		// during a running load are ignored rather than stacking up page requests.
		if (pageThread == null || (!pageThread.isAlive())) {
			pageThread = new LoadPageThread(this);
			pageThread.start();
		}
	}

	/**
	 * Created with the activity on the main thread, so it binds to the main looper and
	 * handleMessage runs there while worker threads send results through it.
	 */
	final Handler handler = new MenuDetailHandler(this);

	/**
	 * The handler dismisses this dialog on what 1, 2, 3 and the default case; what 4 and 5 leave
	 * it as it is.
	 */
	public void showLoading() {
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		loadingDialog.show();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fastfood_menu_detail);
		foodImage = (ImageView) findViewById(R.id.fastfood_menudetail_img);
		nameText = (TextView) findViewById(R.id.fastfood_menudetail_fastfood_name);
		priceText = (TextView) findViewById(R.id.fastfood_menudetail_fastfood_price);
		salesText = (TextView) findViewById(R.id.fastfood_menudetail_fastfood_sales);
		merchantText = (TextView) findViewById(R.id.fastfood_menudetail_fastfood_merchant);
		addrText = (TextView) findViewById(R.id.fastfood_menudetail_fastfood_addr);
		ratingBar = (RatingBar) findViewById(R.id.fastfood_menudetail_fastfood_rating);
		imageLoader = new ImageLoader(this);
		Intent intent = this.getIntent();
		// Missing extras fall back to productId 0, 10 sales and a rating of 3.
		this.productId = intent.getIntExtra("productID", 0);
		nameText.setText(intent.getStringExtra("foodname"));
		priceText.setText(intent.getStringExtra("foodprice"));
		salesText.setText(intent.getIntExtra("foodsales", 10) + "份");
		ratingBar.setRating(intent.getFloatExtra("rating", 3));
		initFooter();

		listView = (MyListView) this
				.findViewById(R.id.fastfood_menudetail_listview);
		// The footer is added before any adapter is set, because ListView on older Android
		// versions accepts footers only before setAdapter; the adapter comes later from
		// bindAdapter.
		listView.addFooterView(footerView);
		showLoading();
		initScrollView();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("Fastfood_menu_detail");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("Fastfood_menu_detail");
		com.e.a.f.b(this);

		// The initial load restarts on every resume until a first page with comments has set
		// totalComments, unless the previous load thread is still running.
		if (totalComments == 0 && (loadThread == null || !loadThread.isAlive())) {
			loadThread = new Thread(new LoadDetailTask(this));
			loadThread.start();
		}
	}

}
