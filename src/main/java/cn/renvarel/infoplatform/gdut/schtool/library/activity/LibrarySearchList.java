/*
 * Searches the library catalogue for the keyword in the launching intent and lists the hits.
 * onCreate reads the keyword, binds the views and calls initSearch. initSearch either rejects a
 * short keyword or starts a SearchRunnable thread behind a loading dialog. handler is a
 * SearchHandler bound to the UI thread, and row clicks go to a SearchItemClickListener.
 * parseResults turns a JSON reply into row maps plus the total count.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibrarySearchList extends ListActivity implements View.OnClickListener {
	// 图像控件
	ImageButton backButton;

	// 文本控件
	TextView titleView;

	// ListView
	ListView listView;

	// Adapter
	SimpleAdapter adapter;

	// 对话框
	Dialog loadingDialog;
	// 书籍列表数据
	List results;
	// Intent参数
	String keyword = "";
	String libraryCode = "";
	// 搜索结果总数目
	String totalNum = "";
	// 线程
	Thread loadThread;
	Handler handler = new SearchHandler(this);

	/**
	 * 解析JSON格式数据
	 */
	final List parseResults(String jsonString) throws JSONException {
		List searchResult = new ArrayList();
		JSONObject jObj = new JSONObject(jsonString);
		// The hit count is kept in totalNum as text, as well as being parsed below.
		this.totalNum = jObj.getString("totalNum");
		// A non-numeric totalNum throws NumberFormatException, which the throws clause does not
		// cover.
		int t = Integer.valueOf(totalNum);
		if (t != 0) {
			JSONArray jArray = jObj.getJSONArray("list");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject tmpObj = jArray.getJSONObject(i);
				Map book = new HashMap();
				book.put("bookname", tmpObj.getString("bookname"));
				// The book's bookurl value is stored under bookID.
				book.put("bookID", tmpObj.getString("bookurl"));
				book.put("author", tmpObj.getString("author"));
				book.put("publisher", tmpObj.getString("publisher"));
				book.put("publishtime", tmpObj.getString("publishtime"));
				book.put("isbn", tmpObj.getString("isbn"));
				// 1-based position with a trailing space: the first hit gets 1 followed by a
				// space.
				String floorInt = String.valueOf((i + 1));
				book.put("floor", floorInt + " ");
				searchResult.add(book);
			}
		} else
			searchResult = null;
		// When totalNum is 0, searchResult was set to null, so callers get null rather than an
		// empty list.
		return searchResult;
	}

	/**
	 * 绑定控件
	 */
	final void bindViews() {
		backButton = (ImageButton) findViewById(R.id.library_title_left_button_layout);
		titleView = (TextView) findViewById(R.id.tv_library_title);
		listView = this.getListView();
	}

	/**
	 * 初始化搜索
	 */
	final void initSearch() {
		if (keyword != null && keyword.length() > 0)
			titleView.setText(keyword);
		// Keywords of one character or fewer are rejected: a is refused, while ab starts a search.
		// The title is set before this check.
		if (keyword.length() <= 1) {
			Toast.makeText(this, "搜索关键字长度不能少于1", Toast.LENGTH_SHORT).show();
			this.finish();
		} else {
			loadingDialog = LoadingDialogs.createLoadingDialog(this);
			libraryCode = this.getIntent().getStringExtra("libraryCode");
			listView.setOnItemClickListener(new SearchItemClickListener(this));
			backButton.setOnClickListener(this);
			startSearch();
		}

	}

	/**
	 * 开始查询
	 */
	void startSearch() {
		// Starts no new search while one is still running; the dialog is shown before the thread
		// starts, so it covers the whole load.
		if (loadThread == null || !loadThread.isAlive()) {
			loadingDialog.show();
			loadThread = new Thread(new SearchRunnable(this));
			loadThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.library_title_left_button_layout:
				this.finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_search_list);
		// Intent参数解析
		keyword = this.getIntent().getStringExtra("keyword");
		// 绑定控件
		this.bindViews();
		// 初始化搜索功能
		this.initSearch();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("LibrarySearchList");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("LibrarySearchList");
		com.e.a.f.b(this);
	}
}
