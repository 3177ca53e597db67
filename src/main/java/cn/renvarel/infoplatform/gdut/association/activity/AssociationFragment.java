/*
 * Shows the association news feed: a pull-to-refresh list of ActivityTitle items loaded page by
 * page on a worker thread by ActivityTitleTask. AssociationFragmentHandler merges the results back
 * in. loadMode chooses between a top refresh, which starts at page 0, replaces the list and saves
 * it, and appending the next page when the list is scrolled to its end. The list starts from this
 * user's database copy. The last refresh time and total persist in the association preferences.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.BriefAllAdapter;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.task.ActivityTitleTask;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.association.view.RefreshableView;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;

/**
 * 社团动态面板
 *
 */
public class AssociationFragment extends android.support.v4.app.Fragment implements
		View.OnClickListener, AbsListView.OnScrollListener {

	private View titleRightTwoView;
	View titleRightOneView, messageTipView;
	ListView listView;
	RefreshableView refreshableView;

	/**
	 * AssociationFragmentHandler receives ActivityTitleTask results here and updates this
	 * fragment's fields.
	 */
	private Handler handler = new AssociationFragmentHandler(this);

	private View popupView;
	PopupWindow morePopup;
	private Button addInterestedButton, manageInterestedButton;

	BaseAdapter adapter; // 社团文章列表的适配器
	ArrayList associationList; // 社团文章列表数据列表
	View footerView; // 底部的数据加载提示面板
	private String userId; // 用户帐号
	String lastRefreshTime; // 上一次更新时间
	private SharedPreferences preferences; // 文件数据保存
	SharedPreferences.Editor preferencesEditor; // 文件保存读写
	private AssociationDao database; // 社团文章列表数据库对象
	private NewMessageReceiver2 messageReceiver;
	private IntentFilter messageFilter;

	/**
	 * Page to request next. Refreshes reset it to 0; the handler sets it to 1 after a refresh and
	 * adds one after each appended page.
	 */
	int pageNumber = 1; // 页数

	/**
	 * Set by onScroll to one past the last visible row; compared with the adapter count to detect
	 * the end of the list.
	 */
	private int lastVisibleItem = 0; // 用来定位下拉加载的位置
	/**
	 * Server-reported total, restored from allTotalNum. Further pages are asked for only while
	 * associationList holds fewer items.
	 */
	int totalNum = 0; // 标记共有多少条通知
	int loadMode = 0; // 0代表刷新，1代表通过下拉更新
	boolean footerAdded = false; // 标记是否有底部面板存在

	private boolean hasMessageTip = false; // 标记是否有消息提示

	/**
	 * The one loader thread. A new one starts only when none is alive, so requests never overlap.
	 */
	private Thread loadThread;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llyt_title_bar_right_two:
			// The tip flag is cleared in preferences before opening the message list, so initData
			// does not show the tip again.
			preferences.edit().putBoolean("hasMessageTip", false).commit();
			if (messageTipView.getVisibility() == View.VISIBLE) {
				messageTipView.setVisibility(View.GONE);
			}
			startActivity(new Intent(getActivity(),
					MessageListActivity.class));
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// associationList is first set in initData, which runs later in onCreateView, so on first
		// creation this finds null and starts a refresh.
		if (associationList == null || associationList.size() == 0) {
			this.loadMode = 0;
			pageNumber = 0;
			this.loadData();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.association_fragmentv2, container, false);
		this.bindViews(layout);
		this.initData();
		// 加载数据
		this.pageNumber = 0;
		this.loadMode = 0;
		this.loadData();
		return layout;
	}
	
	/**
	 * 监听者注销监听动作
	 */
	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws if the receiver is not registered, so any error here is only
		// logged.
		if (messageReceiver != null) {
			try {
				getActivity().unregisterReceiver(messageReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		com.e.a.f.b("AssociationFragment");
		com.e.a.f.a(getActivity());
	}

	/**
	 * 监听者注册监听动作
	 */
	@Override
	public void onResume() {
		super.onResume();
		getActivity().registerReceiver(messageReceiver, messageFilter);
		com.e.a.f.a("AssociationFragment");
		com.e.a.f.b(getActivity());
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Example: first visible 10 with 8 rows visible gives 18.
		lastVisibleItem = firstVisibleItem + visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state 0 is idle: the next page loads only once scrolling stops at the last row
		// and no load is running.
		if (scrollState == 0 && lastVisibleItem == adapter.getCount()
				&& (this.loadThread == null || !this.loadThread.isAlive())) {
			this.loadMode = 1;
			// The footer added here is removed by the handler on any result, because footerAdded
			// is set.
			if (associationList.size() < totalNum) {
				listView.addFooterView(footerView);
				footerAdded = true;
				this.loadData();
			} else {
				Toast.makeText(getActivity(), "恭喜你看完了全部社团动态！", 1000).show();
			}
		}
	}

	private void setupPopup() {
		// A background plus focusable and outside-touchable let a tap outside or back dismiss the
		// popup.
		morePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);
		morePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		morePopup.setTouchable(true);
		morePopup.update();
		titleRightTwoView.setOnClickListener(this);
		titleRightOneView.setOnClickListener(new PopupMoreClickListener(this));
		PopupMenuItemClickListener itemListener = new PopupMenuItemClickListener(this);
		addInterestedButton.setOnClickListener(itemListener);
		manageInterestedButton.setOnClickListener(itemListener);
	}
	
	final void loadData() {
		// Calls made while a load runs are dropped, not queued.
		if(this.loadThread == null || !this.loadThread.isAlive()) {
			
			// Only a refresh takes a new timestamp; later pages send the time of the last refresh.
			if(this.loadMode == 0) {
				this.lastRefreshTime = DateUtil.currentDateTime();
			}
			
			this.loadThread = new Thread(new ActivityTitleTask(getActivity(), handler, 
					String.valueOf(this.pageNumber), this.lastRefreshTime));
			this.loadThread.start();
		}
	}

	final void saveToDatabase() {
		// 在数据库保存数据
		String userNo = MyApplication.getInstance().getUserInfo().getUserNo();
		// Stored articles are replaced, not merged: at most the first 20 are written, e.g. 35
		// loaded gives 20 rows.
		database.deleteAllArticles(userNo);
		int len = this.associationList.size();
		if (len > 20) {
			len = 20;
		}
		for (int i = 0; i < len; i++) {
			database.insertAllArticle((ActivityTitle) associationList.get(i), userNo);
		}
	}

	void initData() {
		userId = MyApplication.getInstance().getUserInfo().getUserNo();

		this.setupPopup();

		database = AssociationDao.getInstance(getActivity());
		messageReceiver = new NewMessageReceiver2(this);
		messageFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority orders this receiver among others handling the same ordered broadcast.
		messageFilter.setPriority(3);

		// 设置普通的监听器
		refreshableView.setOnRefreshListener(new AssociationRefreshListener(this), 999);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(new AssociationItemClickListener(this));

		preferences = getActivity().getSharedPreferences("association", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();
		// On first use the time defaults to now and the total to 0. Reaching the end then shows
		// the finished toast until a refresh reports a total.
		lastRefreshTime = preferences.getString("allLastRefreshTime", DateUtil.currentDateTime());
		totalNum = preferences.getInt("allTotalNum", 0);
		hasMessageTip = preferences.getBoolean("hasMessageTip", false);
		if (hasMessageTip) { // 有消息提示
			messageTipView.setVisibility(View.VISIBLE);
		}

		// 加载数据
		associationList = database.getAllArticles(userId); // 初始化所有文章列表
		adapter = new BriefAllAdapter(getActivity(), associationList);

		// Adding the footer before setAdapter and removing it after allows addFooterView later,
		// which older platforms refuse once an adapter is set.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.removeFooterView(footerView);
	}

	
	void bindViews(View v) {
		// Inflated without a parent because it is hosted by the PopupWindow, not the fragment's
		// layout.
		popupView = getActivity().getLayoutInflater().inflate(R.layout.association_popup_more, null);
		addInterestedButton = (Button) popupView.findViewById(R.id.btn_association_add_interested);
		manageInterestedButton = (Button) popupView.findViewById(R.id.btn_association_manage_interested);
		
		titleRightTwoView = v.findViewById(R.id.llyt_title_bar_right_two); // 消息按钮
		messageTipView = v.findViewById(R.id.iv_asso_fragmentv2_message_tip); // 消息提示按钮
		titleRightOneView = v.findViewById(R.id.llyt_title_bar_right_one); // 更多菜单按钮
		refreshableView = (RefreshableView) v.findViewById(R.id.refreshable_view);
		listView = (ListView) v.findViewById(R.id.lv_association_brief_all);
		footerView = getActivity().getLayoutInflater().inflate(R.layout.association_lvfooterview_loading, null);

	}
}
