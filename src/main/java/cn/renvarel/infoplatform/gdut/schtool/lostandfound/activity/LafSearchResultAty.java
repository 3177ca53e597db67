/*
 * Shows paged lost-and-found search results for the "keyword" extra. onResume resets the counters,
 * shows the loading dialog and calls startLoad, which runs SearchResultTask on a single background
 * thread. fetchPage requests one page through HttpRequester and parses it into maps, updating
 * totalNum and pageSize. An idle scroll that reaches the footer loads again while items.size() is
 * below totalNum, and otherwise removes the footer. Tapping a row opens LafContentAty with the
 * row's id and title.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.LafListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.e.a.f;

/** 
 * 搜索结果界面
 *
 */
public class LafSearchResultAty extends Activity implements View.OnClickListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	/**
	 * Created at construction, so it already exists when the background load thread starts.
	 */
	Handler handler = new LafSearchHandler(this);
	
	ImageButton leftButton;
	
	ImageButton rightButton;
	
	TextView titleView;
	
	ListView listView;
	
	View footerView;
	
	// 没有相关失物的提示布局
	RelativeLayout warnLayout;
	
	// 刷新加载对话框
	Dialog loadingDialog;
	
	// 放大镜
	ImageButton searchButton;
	
	ImageButton newTopicButton;
	
	List items;
	
	List pendingItems;
	
	/**
	 * Built over the same items list in initViews, so the adapter shows whatever is added to
	 * items.
	 */
	LafListAdapter adapter;
	
	// 记录总条数
	int totalNum = 0;
	
	// 每页记录条数
	int pageSize = 0;
	
	int pageNum = 0;
	
	// 加载线程
	Thread loadThread;
	
	// 搜索关键字
	String keyword;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laf);
		bindViews();
		initViews();
	}
	
	/**
	 * Required by the interface; loading more is driven only by onScrollStateChanged.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when the list has items and scrolling has stopped.
		if (items != null && items.size() != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// getCount includes the footer, so this matches when the footer row is reached.
			// Example: 20 items plus footer give a count of 21, and last position 20 triggers a
			// load if 20 < totalNum.
			if (view.getLastVisiblePosition() == view.getCount() - 1) {
				if (items.size() < totalNum) {
					startLoad();
				} else {
					Toast.makeText(LafSearchResultAty.this, "", Toast.LENGTH_SHORT).show();
					listView.removeFooterView(footerView);
				}
			}
		}
	}
	
	/**
	 * Blocks on the HTTP request, so it belongs on a background thread; the pageNum parameter
	 * hides the field of the same name.
	 */
	List fetchPage(int pageNum) throws JSONException {
		List temp = new ArrayList();
		HttpRequester request = new HttpRequester();
		String pageNumJson = request.request(new String[]{"keyword", "pageNum"}, new String[]{keyword, pageNum+""}, 
				"http://api.example/index.php/lostandfound_c/getLAFTitleV2");
		// A null reply, or one without "totalNum" after its first character, returns an empty list
		// and leaves totalNum and pageSize unchanged.
		if (pageNumJson != null && pageNumJson.indexOf("totalNum") > 0) {
			JSONObject jsonObj = new JSONObject(pageNumJson);
			totalNum = jsonObj.getInt("totalNum");
			pageSize = jsonObj.getInt("pageSize");
			// When totalNum is 0 the "list" array is skipped and the result is empty.
			if (totalNum != 0) {
				JSONArray jsonArray = jsonObj.getJSONArray("list");
				String nicknameTmp = "";
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonTopic = jsonArray.getJSONObject(i);
					Map item = new HashMap();
					nicknameTmp = jsonTopic.getString("user_nickname");
					// A non-empty nickname gets the "昵称: " label, and an empty one is stored as it
					// is.
					boolean isExist = (nicknameTmp != null) & (nicknameTmp.length() > 0);
					
					if (isExist) {
						item.put("nickName", "昵称: " + nicknameTmp);
					} else {
						item.put("nickName", nicknameTmp);
					}
					
					// title, talk, view, imageExist and time feed the row views mapped in
					// initViews; id is read back by onItemClick, and type is kept with the row.
					item.put("title", jsonTopic.getString("laf_title"));
					item.put("talk", jsonTopic.getString("comment_count"));
					item.put("view", jsonTopic.getString("browse_count"));
					item.put("imageExist", jsonTopic.getString("is_exist_image"));
					item.put("time", jsonTopic.getString("publish_time"));
					item.put("id", jsonTopic.getString("laf_id"));
					item.put("type", jsonTopic.getString("laf_type"));
					
					temp.add(item);
				}
			}
		}
		return temp;
	}

	/**
	 * 绑定控件
	 */
	void bindViews() {
		// Inflated here and added in initViews before setAdapter, the order older ListView
		// versions require for footers.
		footerView = getLayoutInflater().inflate(R.layout.loading, null);
		listView = (ListView) findViewById(R.id.lv_laf);
		warnLayout = (RelativeLayout) findViewById(R.id.rlty_laf_warn);
		leftButton = (ImageButton) findViewById(R.id.laf_title_left_button_layout);
		searchButton = (ImageButton) findViewById(R.id.laf_title_search_layout);
		newTopicButton = (ImageButton) findViewById(R.id.laf_title_new_topic_layout);
		rightButton = (ImageButton) findViewById(R.id.laf_titleright_layout);
		titleView = (TextView) findViewById(R.id.tv_laf_title);
	}
	
	/**
	 * 初始化控件
	 */
	void initViews() {
		listView.addFooterView(footerView);
		items = new ArrayList();
		adapter = new LafListAdapter(this, items, R.layout.laf_listview_item, 
				new String[]{"title", "nickName", "talk", 
							 "view", "imageExist", "time"}, 
				new int[]{R.id.lost_and_found_lv_item_title_tv, R.id.lost_and_found_lv_item_nickname_tv, R.id.lost_and_found_lv_item_talk_tv, 
						  R.id.lost_and_found_lv_item_view_tv, R.id.lost_and_found_image_tv, R.id.lost_and_found_lv_item_time_tv});
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		leftButton.setOnClickListener(this);
		// This screen reuses the list layout, so the search, new-topic and right buttons are
		// hidden and the title is fixed.
		searchButton.setVisibility(View.INVISIBLE);
		newTopicButton.setVisibility(View.INVISIBLE);
		rightButton.setVisibility(View.INVISIBLE);
		titleView.setText("搜索结果");
		Intent it = getIntent();
		keyword = it.getStringExtra("keyword");
		// A missing extra becomes an empty string, so the request always sends a keyword value.
		if (keyword == null) {
			keyword = "";
		}
		loadingDialog = LoadingDialogs.createLoadingDialog(LafSearchResultAty.this);
	}
	
	/**
	 * 加载数据
	 */
	void startLoad() {
		// Only one load runs at a time; the dialog is shown by onResume, not here.
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new Thread(new SearchResultTask(this));
			loadThread.start();
		}
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.laf_title_left_button_layout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// topicId stays -1 when the lookup fails, for example tapping the footer, whose position
		// equals items.size(), so get throws and is caught; only a positive id opens the detail
		// screen.
		int topicId = -1;
		String title = "";
		try {
			Map map = (Map) items.get(position);
			topicId = Integer.parseInt((String) map.get("id"));
			title = (String) map.get("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (topicId > 0) {
			Intent it = new Intent(LafSearchResultAty.this, LafContentAty.class);
			it.putExtra("id", topicId);
			it.putExtra("title", title);
			startActivity(it);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		f.a("LafSearchResultAty");
		f.b(this);
		// Each resume zeroes totalNum and pageSize so that the next reply sets them fresh, then
		// shows the dialog and starts a load.
		if (adapter != null) {
			totalNum = 0;
			pageSize = 0;
			loadingDialog.show();
			startLoad();
		} else {
			listView.removeFooterView(footerView);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		f.b("LafSearchResultAty");
		f.a(this);
	}
	
	
}
