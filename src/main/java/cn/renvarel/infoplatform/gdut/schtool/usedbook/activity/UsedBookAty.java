/*
 * Shows a paged list of used-book postings fetched from a web API, with search, publish and manage
 * screens reached from title buttons and a popup menu. onCreate binds the views and attaches the
 * adapter over bookItems. onResume triggers loadNextPage whenever the list is empty, and scrolling
 * to the footer loads further pages until bookItems reaches totalNum. loadNextPage runs a
 * UsedBookLoadRunnable on a background thread; loadPage performs the blocking request and turns
 * each JSON entry into a map whose keys match the adapter's fields.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.a.UsedBookPaths;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.UsedBookItemAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 二手书交易主界面
 * 
 */
public class UsedBookAty extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	/**
	 * Sent as the keyword parameter of every page request; empty by default.
	 */
	String keyword = "";

	android.widget.ImageButton backButton, searchButton, addButton,
			manageButton;
	List bookItems, spareList;

	UsedBookItemAdapter adapter;

	ListView bookList;

	PopupWindow morePopup;
	View moreView;
	Button shareButton, requireButton;
	/**
	 * bookType, orderType and searchType are sent as ub_type, orderType and searchType on every
	 * request made by loadPage.
	 */
	String bookType = "0";

	String orderType = "1";
	String searchType = "1";
	View loadingFooter;
	/**
	 * totalNum and pageSize are overwritten from each response; totalNum is the end-of-list target
	 * checked in onScrollStateChanged.
	 */
	int pageIndex = 0, pageSize = 0, totalNum = 0;

	/**
	 * 请求对应页码的JSON数据，解析成列表，作为界面加载的数据来源
	 */
	List loadPage(int pageNum) {
		// Stays empty when the response lacks totalNum or reports zero, and becomes null on any
		// exception, so null marks failure and an empty list means no data.
		List book_list = new ArrayList();
		try {
			// Parameter names and values are parallel arrays; if request returns null, trim throws
			// and the result also ends up null.
			String resultJsonStr = new HttpRequester()
					.request(
							new String[] { "pageNum", "keyword", "searchType",
									"orderType", "ub_type" },
							new String[] {
									pageNum + "",
									keyword,
									searchType,
									orderType,
									bookType },
							"http://api.example/index.php/userbook_c/getUserBookTitle")
					.trim();
			// The substring check skips JSON parsing for bodies without totalNum, giving an empty
			// list instead of a parse error.
			if (!TextUtils.isEmpty(resultJsonStr)
					&& resultJsonStr.indexOf("totalNum") != -1) {

				JSONObject totalObj = new JSONObject(resultJsonStr);
				totalNum = totalObj.getInt("totalNum");
				pageSize = totalObj.getInt("pageSize");
				if (totalNum != 0) {
					JSONArray book_array = totalObj.getJSONArray("list");

					for (int i = 0; i < book_array.length(); i++) {
						JSONObject book_object = book_array.getJSONObject(i);
						Map content_map = new HashMap();
						content_map.put("contentid",
								book_object.getString("ut_id"));
						content_map.put("bookname",
								book_object.getString("ub_bookname"));
						content_map.put("author",
								book_object.getString("ub_author"));
						content_map.put("publisher",
								book_object.getString("ub_publisher"));
						content_map.put("isbn",
								book_object.getString("ub_isbn"));
						content_map.put("imageurl",
								book_object.getString("ub_tip_image1_url"));
						// Only the first 11 characters are kept; a shorter value throws and turns
						// the whole page result into null.
						content_map.put("addtime", book_object
								.getString("ut_addtime").subSequence(0, 11));
						content_map.put("publish_type",
								book_object.getString("ub_type"));
						content_map.put("feetype",
								book_object.getString("ut_feetype"));

						String feestr = book_object.getString("ut_fee");
						// Fees that are just 元, or zero amounts such as 0.00 元 or 00.0, are shown
						// as 0 元; a bare 0 does not match the pattern.
						if ("元".equals(feestr.trim())
								|| feestr.trim().matches("0+\\.0+\\s*元?")) {
							feestr = "0 元";
						}
						content_map.put("fee", feestr);
						book_list.add(content_map);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			book_list = null;
		}
		return book_list;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Returning from UsedBookPublicAty (request 605) with result 603, or from
		// UsedBookManageListAty (403) with result 401, calls adapter.clear(). onResume runs
		// afterwards and reloads if bookItems is then empty. Results from the search screen (501)
		// are ignored.
		if (requestCode == 605 && resultCode == 603) {
			adapter.clear();
		} else if (requestCode == 403 && resultCode == 401) {
			adapter.clear();
		}
	}

	@Override
	public void onClick(View view) {
		Intent searchIntent;
		switch (view.getId()) {
		case R.id.usedbook_title_left_button_layout: // 返回
			finish();
			break;
		case R.id.usedbook_title_search_topic: // 搜索按钮
			searchIntent = new Intent(this, UsedbookSearchAty.class);
			startActivityForResult(searchIntent, 501);
			break;
		case R.id.usedbook_title_add_topic:
			searchIntent = new Intent(this, UsedBookPublicAty.class);
			startActivityForResult(searchIntent, 605);
			break;
		case R.id.usedbook_title_manage_topic:
			if (!morePopup.isShowing()) {
				morePopup.showAsDropDown(view, 1, 3);
			}
			break;
		// Both menu entries open the same manage list, with type 1 or 2, and share request code
		// 403, so one check in onActivityResult covers both.
		case R.id.btn_usedbook_more_share:
			morePopup.dismiss();
			searchIntent = new Intent(this, UsedBookManageListAty.class);
			searchIntent.putExtra("type", "1");
			startActivityForResult(searchIntent, 403);
			break;
		case R.id.btn_usedbook_more_require:
			morePopup.dismiss();
			searchIntent = new Intent(this, UsedBookManageListAty.class);
			searchIntent.putExtra("type", "2");
			startActivityForResult(searchIntent, 403);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedbook);
		bindViews();
		setupViews();
	}

	/**
	 * 查看图书详情
	 */
	@Override
	public void onItemClick(AdapterView adapterView, View view, int position,
			long row) {
		// The loading footer sits at position bookItems.size(), so this bound check makes a tap on
		// the footer do nothing.
		if (bookItems.size() > 0 && position < bookItems.size()) {
			Map item = (Map) bookItems.get(position);

			Intent intent = new Intent(this, UsedBookDetailAty.class);
			intent.putExtra("contentid",
					(String) item.get("contentid"));

			intent.putExtra("bookname",
					(String) item.get("bookname"));
			intent.putExtra("author", (String) item.get("author"));
			intent.putExtra("publisher",
					(String) item.get("publisher"));
			intent.putExtra("isbn", (String) item.get("isbn"));

			intent.putExtra("fee", (String) item.get("fee"));

			intent.putExtra("imageurl",
					(String) item.get("imageurl"));

			startActivity(intent);
		}
	}

	/**
	 * 键盘事件：返回,退出该Activity,回到主界面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UsedBookAty");
		com.e.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.a("UsedBookAty");
		com.e.a.f.b(this);
		// An empty list means nothing is loaded yet or the list was cleared, so the totals are
		// reset and the first page is requested.
		if (bookItems == null || bookItems.size() == 0) {
			totalNum = 0;
			pageSize = 0;
			loadNextPage();
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int j, int k) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (bookItems != null && bookItems.size() != 0) {
			// Loads more only when scrolling stops with the last row, the footer, visible. For
			// example, with totalNum 25 and 10 items per page, it loads again at 10 and at 20; at
			// 25 it shows the end toast and removes the footer.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& view.getLastVisiblePosition() == (view.getCount() - 1)) {
				if (bookItems.size() < totalNum) {
					loadNextPage();
				} else if (bookItems.size() == totalNum) {
					Toast.makeText(this, "已加载完所有数据", Toast.LENGTH_SHORT).show();
					bookList.removeFooterView(loadingFooter);
				}
			}
		}
	}

	void bindViews() {
		bookList = (ListView) findViewById(R.id.lv_usedbook);

		backButton = (ImageButton) findViewById(R.id.usedbook_title_left_button_layout);
		searchButton = (ImageButton) findViewById(R.id.usedbook_title_search_topic);
		addButton = (ImageButton) findViewById(R.id.usedbook_title_add_topic);
		manageButton = (ImageButton) findViewById(R.id.usedbook_title_manage_topic);

		// The popup layout is inflated without a parent, so its buttons are found in moreView
		// rather than through the activity.
		moreView = LayoutInflater.from(this).inflate(
				R.layout.usedbook_manage_more, null);
		shareButton = (Button) moreView
				.findViewById(R.id.btn_usedbook_more_share);
		requireButton = (Button) moreView
				.findViewById(R.id.btn_usedbook_more_require);

	}

	void setupViews() {
		bookItems = new ArrayList();
		spareList = new ArrayList();

		// Keys and view ids pair by index: bookname goes to usedbook_item_bookname, and so on down
		// to fee.
		adapter = new UsedBookItemAdapter(this, bookItems,
				R.layout.usedbook_search_item, new String[] { "bookname",
						"author", "publisher", "isbn", "addtime", "fee" },
				new int[] { R.id.usedbook_item_bookname,
						R.id.usedbook_item_author, R.id.usedbook_item_publisher,
						R.id.usedbook_item_isbn, R.id.usedbook_item_addtime,
						R.id.usedbook_item_fee });
		loadingFooter = LayoutInflater.from(this).inflate(R.layout.loading,
				null);
		// The footer is added before setAdapter, which older Android ListView versions require for
		// a footer to be accepted.
		bookList.addFooterView(loadingFooter);
		bookList.setAdapter(adapter);

		// 浮动菜单
		morePopup = new PopupWindow(moreView, LinearLayout.LayoutParams.WRAP_CONTENT,
				 LinearLayout.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so that outside touches and the back key can dismiss the
		// popup.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);
		
		morePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		morePopup.setTouchable(true);
		morePopup.update();

		bookList.setOnItemClickListener(this);
		bookList.setOnScrollListener(this);

		searchButton.setVisibility(View.VISIBLE);
		addButton.setVisibility(View.VISIBLE);
		manageButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		manageButton.setOnClickListener(this);

		shareButton.setOnClickListener(this);
		requireButton.setOnClickListener(this);

		// Creates the storage folders if they are absent; since all four paths are equal, only the
		// first mkdirs can create anything.
		File file = new File(UsedBookPaths.imageDir);
		if (!file.exists()) {
			file.mkdirs();
		}
		File coverDir = new File(UsedBookPaths.coverDir);
		if (!coverDir.exists()) {
			coverDir.mkdirs();
		}
		File tempDir = new File(UsedBookPaths.tempDir);
		if (!tempDir.exists()) {
			tempDir.mkdirs();
		}
		File uploadDir = new File(UsedBookPaths.uploadDir);
		if (!uploadDir.exists()) {
			uploadDir.mkdirs();
		}
	}

	Thread loadThread;
	Handler handler = new UsedBookLoadHandler(this);

	void loadNextPage() {
		// Starts a new UsedBookLoadRunnable thread only when none is alive, so a load still in
		// progress suppresses further requests.
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new Thread(new UsedBookLoadRunnable(this));
			loadThread.start();
		}
	}
}
