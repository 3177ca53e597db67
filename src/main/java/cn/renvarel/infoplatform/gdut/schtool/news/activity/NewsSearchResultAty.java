/*
 * Shows search results for the keyword passed in the launching intent, fetching further pages as
 * the list is scrolled to its end. onResume starts the first fetch while the list is empty;
 * useThreadGetData shows a loading dialog and runs getListData on a worker thread, which sets
 * totalNum and pageSize, leaves the page in pageNewsTitleList and posts a code to myhandler. The
 * handler dismisses the dialog, shows the result count and appends the page to the adapter built
 * over allNewsTitleList. onCreate runs findView before init, because init wires the views that
 * findView looks up.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.news.list.NewsItem;
import cn.renvarel.infoplatform.gdut.schtool.news.list.NewsListAdapter;

import com.e.a.f;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新闻搜索结果页面
 */
public class NewsSearchResultAty extends Activity implements OnClickListener, OnScrollListener, OnItemClickListener {

	/**
	 * Prefix for log lines from this screen.
	 */
	static final String className = NewsSearchResultAty.class.getSimpleName() + "--";

	ListView lvSearchResult;
	View mFooter; // 实现分页的控件
	Dialog myProDialog;
	TextView tvSearchCount;
	ImageButton llytBack;
	String keyword; // 搜索关键字
	int totalNum = 0, pageSize = 0, pageNum = 0;
	ArrayList allNewsTitleList = new ArrayList();
	ArrayList pageNewsTitleList = new ArrayList();
	NewsListAdapter adapter;

	Thread getDataThread;
	Thread getNewsTitleThread;
	Handler myhandler = new Handler() {
		public void handleMessage(Message msg) {

			// Dismissed for every message, so the dialog closes on failure as well as on success.
			if (myProDialog.isShowing()) {
				myProDialog.dismiss();
			}
			switch (msg.what) {
			case 203:
				tvSearchCount.setText("共有 " + totalNum + " 条结果");
				// A totalNum within one page means there are no further pages, so the footer is
				// dropped at once.
				if (totalNum <= pageSize) {
					lvSearchResult.removeFooterView(mFooter);
					Toast.makeText(NewsSearchResultAty.this, "共搜索 " + totalNum + "条结果", Toast.LENGTH_SHORT).show();
				}
				adapter.addAll(pageNewsTitleList);
				adapter.notifyDataSetChanged();
				break;
			case 999:
				// 未读取到数据
				Toast.makeText(NewsSearchResultAty.this, "网络不给力哦,请检查网络设置或稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Runs on a worker thread. It returns null when the response is empty or cannot be parsed,
	 * and it overwrites totalNum and pageSize through parseJsonToList.
	 */
	final ArrayList getListData(int pageNum) {
		ArrayList pageList = null;
		String[] name = { "pageNum", "titleKeyword" };
		String[] value = { pageNum + "", keyword };
		String url = "http://api.example/index.php/news_c/reNewsSearchTitle";
		String result = new HttpRequester().request(name, value, url);
		try {
			if (!TextUtils.isEmpty(result)) {
				pageList = parseJsonToList(result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pageList;
	}

	private void findView() {
		llytBack = (ImageButton) findViewById(R.id.news_search_title_left_button_layout);
		mFooter = LayoutInflater.from(this).inflate(R.layout.loading, null);// 添加加载标识
		lvSearchResult = (ListView) findViewById(R.id.lv_news_search_result);
		tvSearchCount = (TextView) findViewById(R.id.tv_news_search_result_count);
	}

	/**
	 * The dialog made here is shown by useThreadGetData and dismissed by the handler, so init must
	 * run before any fetch.
	 */
	private void init() {
		myProDialog = LoadingDialogs.createLoadingDialog(this);

		llytBack.setOnClickListener(this);
		adapter = new NewsListAdapter(this, allNewsTitleList);
		lvSearchResult.addFooterView(mFooter);
		lvSearchResult.setAdapter(adapter);
		lvSearchResult.setOnScrollListener(this);
		lvSearchResult.setOnItemClickListener(this);

	}

	private ArrayList parseJsonToList(String JsonString) throws JSONException {
		ArrayList pageList = new ArrayList();
		JSONObject jsonobj = new JSONObject(JsonString);
		totalNum = jsonobj.getInt("totalNum");
		pageSize = jsonobj.getInt("pageSize");
		if (totalNum > 0) {
			JSONArray arrJson = jsonobj.getJSONArray("list");
			for (int i = 0; i < arrJson.length(); i++) {
				JSONObject jstag = arrJson.getJSONObject(i);
				NewsItem item = new NewsItem();
				item.setTitle(jstag.getString("news_title"));
				item.setId(jstag.getString("news_id"));
				item.setTime(jstag.getString("publish_time"));
				item.setDepartment(jstag.getString("department"));
				item.setLink(jstag.getString("add_time"));
				item.setCategory(jstag.getString("browse_count"));
				item.setUpCount(jstag.getString("content_url"));
				pageList.add(item);
			}
			return pageList;
		} else {
			return pageList;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_search_title_left_button_layout:
			this.finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_search_result);
		// The launching intent must carry a keyword extra; a missing one makes getStringExtra
		// return null and trim throw.
		keyword = getIntent().getStringExtra("keyword").trim();
		this.findView();
		this.init();
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
		if (position >= allNewsTitleList.size()) {
			return; // 点击的是底部加载视图
		}

		String contentBody = ((NewsItem) allNewsTitleList.get(position)).getUpCount();
		String newsTitle = ((NewsItem) allNewsTitleList.get(position)).getTitle();
		Intent i = new Intent(NewsSearchResultAty.this, NewsContentAty.class);
		i.putExtra("contentUrl", contentBody);
		i.putExtra("newsTitle", newsTitle);
		this.startActivity(i);
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("NewsSearchResultAty");
		f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.a("NewsSearchResultAty");
		f.b(this);
		// Resets the counters so the first fetch asks for page 0; this also retries on a later
		// resume while the list is still empty.
		if (allNewsTitleList == null || allNewsTitleList.size() == 0) {
			if (getDataThread == null || !getDataThread.isAlive()) {
				totalNum = 0;
				pageSize = 0;
				pageNum = 0;
				useThreadGetData();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Fires when scrolling stops on the footer row: fewer items than totalNum fetches more,
	 * exactly totalNum shows a toast and drops the footer.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 当不滚动时
		// 判断是否滚动到底部
		if (allNewsTitleList != null && allNewsTitleList.size() != 0) {// 需完成列表初始化
			// ，才能滚动，否则异常
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
				// 加载更多功能的代码
				if (allNewsTitleList.size() < totalNum) {
					useThreadGetData();
				} else if (allNewsTitleList.size() == totalNum) {
					Toast.makeText(this, "已加载完所有数据", Toast.LENGTH_SHORT).show();
					lvSearchResult.removeFooterView(mFooter);
				}
			}
		}

	}

	/**
	 * 使用线程读取数据
	 */
	void useThreadGetData() {
		// Shown before the thread starts; the handler dismisses it when the result message
		// arrives.
		myProDialog.show();
		getDataThread = new Thread(new Runnable() {
			@Override
			public void run() {
				if (pageSize != 0)
					pageNum = allNewsTitleList.size() / pageSize;
				Log.i("news", className + "pageNum--" + pageNum);
				pageNewsTitleList = getListData(pageNum);
				Message msg = myhandler.obtainMessage();
				// Any non-null list, even an empty one, gives 203; null from an empty or
				// unparsable response gives 999.
				if (pageNewsTitleList != null && pageNewsTitleList.size() > -1) {
					msg.what = 203;
				} else {
					msg.what = 999;
				}
				myhandler.sendMessage(msg);

			}
		});
		getDataThread.start();
	}

}
