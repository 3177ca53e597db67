/*
 * Lists lost-and-found posts page by page and leads to the search, publishing, management and
 * detail screens. onCreate builds the views, footer, adapter and popup and creates the storage
 * folders. onResume starts a background LafDataLoadTask whenever the list is empty, and scrolling
 * to the footer starts another while items are fewer than totalCount. loadPage fetches and parses
 * one page and also updates totalCount and pageSize, which the scroll check reads. Results from
 * the publish (405) and manage (303) screens clear items, so the following onResume starts a fresh
 * load.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.custom.SearchDialogAty;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.LafListAdapter;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.constants.LafPaths;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 失物招领二级页面显示
 * 
 */
public class LafAty extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
	// UI组件定义
	ListView listView; // 主列表
	RelativeLayout warnLayout; // 提示信息的UI
	ImageButton leftButton; // 左上角按钮
	ImageButton rightButton;
	ImageButton newTopicButton; // 新建主题按钮
	ImageButton searchButton; // 搜索按钮
	View footerView; // 滚动加载时的footer视图
	/**
	 * Set from the server's totalNum in loadPage and compared with items.size() to decide whether
	 * more pages exist.
	 */
	int totalCount; // 数据总项数
	int pageSize; // 每页的项数
	Handler handler = new LafMessageHandler(LafAty.this); // 处理消息的handler
	Thread loadThread; // 用于加载 主题列表的线程
	/**
	 * Backs the adapter directly, so once notifyDataSetChanged is called, clearing it empties the
	 * list on screen.
	 */
	List items; // 数据容器
	List cachedItems; // 将要添加的数据先缓存在此
	LafListAdapter adapter; // 数据adapter
	
	PopupWindow morePopup;
	View moreView;
	Button foundButton;
	Button lostButton;
	/**
	 * 获取对应页面的数据
	 * 
	 * @param page
	 * @return
	 * @throws JSONException
	 */
	List loadPage(int page) throws JSONException {
		List result = new ArrayList();

		HttpRequester httpRequester = new HttpRequester();
		String resultString = httpRequester
				.request(new String[] { "keyword", "pageNum" }, new String[] { "",
						page + "" }, "http://campus-api.example/index.php/lostandfound_c/getLAFTitleV2");
		// A reply is parsed only when "totalNum" appears after its first character; any other
		// reply, including none, returns null.
		if (resultString != null && resultString.indexOf("totalNum") > 0) {
			JSONObject jObject = new JSONObject(resultString);
			totalCount = jObject.getInt("totalNum");
			pageSize = jObject.getInt("pageSize");
			JSONArray array = jObject.getJSONArray("list");
			JSONObject obj;
			for (int i = 0; i < array.length(); i++) {
				obj = array.getJSONObject(i);
				Map map = new HashMap();
				String nick = obj.getString("user_nickname");
				// Non-empty nicknames get a display prefix; an empty one is stored unchanged, so
				// the row shows nothing.
				boolean b = nick != null & nick.length() > 0; // 比较是否有值
				if (b) {
					map.put("nickName", "昵称: " + nick);
				} else {
					map.put("nickName", nick);
				}
				map.put("title", obj.getString("laf_title"));
				map.put("talk", obj.getString("comment_count"));
				map.put("view", obj.getString("browse_count"));
				map.put("imageExist", obj.getString("is_exist_image"));
				map.put("time", obj.getString("publish_time"));
				map.put("id", obj.getString("laf_id"));

				/*
				 * 失物招领的类型： 值为1：表示失物 值为2：表示招领
				 */
				map.put("type", obj.getString("laf_type"));
				// Each map carries every key in initList's from array, plus id, which onItemClick
				// reads, and type.
				result.add(map);
			}
			return result;
		} else {
			return null;
		}
	}

	/**
	 * 初始化UI组件引用
	 */
	void initViews() {
		footerView = getLayoutInflater().inflate(R.layout.loading, null); // 初始化底部view引用
		listView = (ListView) findViewById(R.id.lv_laf); // 主listview引用
		warnLayout = (RelativeLayout) findViewById(R.id.rlty_laf_warn); // 提示信息布局引用
		leftButton = (ImageButton) findViewById(R.id.laf_title_left_button_layout); // 左边按钮(用于返回)
		searchButton = (ImageButton) findViewById(R.id.laf_title_search_layout); // 搜索按钮
		newTopicButton = (ImageButton) findViewById(R.id.laf_title_new_topic_layout);
		rightButton = (ImageButton) findViewById(R.id.laf_titleright_layout);
		
		moreView = LayoutInflater.from(this).inflate(R.layout.laf_manage_more, null);
		foundButton = (Button) moreView.findViewById(R.id.btn_laf_more_found);
		lostButton = (Button) moreView.findViewById(R.id.btn_laf_more_lost);
	}

	/**
	 * 初始化listview，为用到的所有组件设置监听器
	 */
	void initList() {
		// The footer becomes the last list position, so reaching it is what onScrollStateChanged
		// treats as the bottom.
		listView.addFooterView(footerView); // 给listview添加footerView
		/**
		 * 初始化items，用户保存主题数据 值为一个HashMap, 其中key为用户昵称，话题title,留言数talk,浏览量view,主题id
		 */
		items = new ArrayList();
		adapter = new LafListAdapter(this, // context
				items, // 数据
				R.layout.laf_listview_item, // itemview布局
				new String[] { "title", "nickName", "talk", "view",
						"imageExist", "time" }, // 标题、昵称、留言数、浏览量、是否带图片、时间
				new int[] { R.id.lost_and_found_lv_item_title_tv, // item标题TextView
						R.id.lost_and_found_lv_item_nickname_tv, // item用户昵称TextView
						R.id.lost_and_found_lv_item_talk_tv, // item留言数TextView
						R.id.lost_and_found_lv_item_view_tv,// item浏览数TextView
						R.id.lost_and_found_image_tv,// item是否带图片TextView
						R.id.lost_and_found_lv_item_time_tv });
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		leftButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		newTopicButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		// Holds the found and lost management buttons; being focusable and outside-touchable with
		// a background drawable lets a touch outside close it.
		morePopup = new PopupWindow(moreView,ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);   
        //设置PopupWindow的背景 
        morePopup.setBackgroundDrawable(new BitmapDrawable());  
        morePopup.setFocusable(true);  
        morePopup.setOutsideTouchable(true);  
        morePopup.setAnimationStyle(android.R.style.Animation_Dialog);  
        morePopup.setTouchable(true);  
        morePopup.update();  
		foundButton.setOnClickListener(this);
		lostButton.setOnClickListener(this);

		// 检测所有文件夹是否存在，如果不存在，则立即创建 之。
		File f = new File(LafPaths.tempImageDir);
		// mkdirs also creates any missing parent folders; lafDir and cacheDir are the same path,
		// so the last check finds that folder already made.
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(LafPaths.sendTempDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(LafPaths.lafDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		f = new File(LafPaths.cacheDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	/**
	 * 开始加载主题到listview。
	 */
	void startLoad() {
		// At most one load thread runs at a time, so repeated scroll stops or resumes during a
		// load do not start a second concurrent load.
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new Thread(new LafDataLoadTask(this)); // 创建数据加载线程
			loadThread.start(); // 启动线程
		}
	}

	/**
	 * 接受到新建主题及管理页面传来的结果，新发了一个主题或是删除了一个主题的处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request codes match those passed in onClick; clearing items makes onResume, which
		// runs after this callback, start a fresh load.
		if (requestCode == 405 && resultCode == 401) {
			// 新发布了一个主题
			items.clear();
		} else if (requestCode == 303 && resultCode == 302) {
			// 删除了失物招领，或是领取了
			items.clear();
		}
		// Runs for every result, so returning from a child screen without a change simply redraws
		// the unchanged list.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.laf_title_left_button_layout:
			finish();
			break;
		case R.id.laf_title_search_layout: // 搜索
			// The mIntent declared here is reused by the later cases, because all cases of a
			// switch share one scope.
			Intent mIntent = new Intent(LafAty.this, SearchDialogAty.class);
			mIntent.putExtra("targetClassName", LafSearchResultAty.class
					.getName());
			startActivity(mIntent);
			break;
		case R.id.laf_title_new_topic_layout: // 新建话题
			startActivityForResult(new Intent(LafAty.this, LafPublishAty.class),
					405);
			break;
		case R.id.laf_titleright_layout:
			// Opens the menu just below the title button, offset 3 pixels right and 3 pixels down.
			if (!morePopup.isShowing())  
                morePopup.showAsDropDown(v,3,3);  
			break;
		case R.id.btn_laf_more_found:
			morePopup.dismiss(); 
			mIntent = new Intent(LafAty.this, LafManageListAty.class);
			// Type "2" selects found items and "1" lost ones, matching the laf_type values parsed
			// in loadPage; both use request code 303, so onActivityResult handles them alike.
			mIntent.putExtra("type", "2");
			startActivityForResult(mIntent, 303);
			break;
		case R.id.btn_laf_more_lost:
			morePopup.dismiss(); 
			mIntent = new Intent(LafAty.this, LafManageListAty.class);
			mIntent.putExtra("type", "1");
			startActivityForResult(mIntent, 303);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laf);
		initViews();
		initList();
	}

	/**
	 * 用户点击了listivew中的item项，进入主题详情界面
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Stays -1 if the row has no parsable id or the position is past the end of items, as for
		// the footer row; only positive ids open a detail screen.
		int laf_id = -1;
		String title = "";
		try {
			Map item = (Map) items.get(position);
			laf_id = Integer.parseInt((String) item.get("id"));
			title = (String) item.get("title");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (laf_id > 0) {
			Intent intent = new Intent(LafAty.this, LafContentAty.class);
			intent.putExtra("id", laf_id);
			intent.putExtra("title", title);
			startActivity(intent);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("LafAty");
		com.e.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.a("LafAty");
		com.e.a.f.b(this);
		
		// This also runs after onActivityResult has cleared items; the counts are reset so stale
		// totals do not drive the scroll check before the new reply arrives.
		if (adapter == null || items.size() == 0) {
			totalCount = 0;
			pageSize = 0;
			startLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 由于需要监听listview滚动到底部，从而实现加载更多，所以需要在其滚动事件中启动加载更多功能。
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// An empty list means no page has been added yet, so scrolling alone never triggers
		// paging.
		if (items == null || items.size() == 0)
			return;
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) // 当滚动结束的时候
		{
			// The last visible position equals count minus one when the footer, or the last row
			// once the footer is removed, is on screen.
			if (view.getLastVisiblePosition() == (view.getCount() - 1)) // 当滚动到最后一项
			{
				// E.g. with totalCount 25, 20 loaded items start another load, while 25 items
				// remove the footer.
				if (items.size() < totalCount) // 如果还有未加载的数据
				{
					startLoad(); // 启动线程加载更多主题
				} else {
					Toast.makeText(LafAty.this, "", Toast.LENGTH_SHORT).show(); // 弹出提示
					listView.removeFooterView(footerView); // 同时移除掉footer
				}
			}
		}
	}
}
