/*
 * Shows the current user's list of ReplyInfo entries, which an AttentionListThread fetches page by
 * page and hands back through the main-thread handler to an AttentionListHandler callback.
 * onCreate builds the helpers, registers two broadcast receivers, starts the first load and then
 * wires up the views. onDestroy records a chat reminder and unregisters the receivers. refresh()
 * swaps in a fresh handler, so a load it abandons is swallowed. The static needRefresh flag, which
 * ChattingActivity sets when it is destroyed, makes onResume fetch the first page again without
 * the dialog.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.activity.ChatActivity;
import cn.renvarel.infoplatform.gdut.interaction.adapter.AttentionListAdapter;
import cn.renvarel.infoplatform.gdut.interaction.model.ReplyInfo;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.widget.MultifunctionListView;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import java.util.ArrayList;

public class AttentionListActivity extends Activity {

	private ImageButton backButton;
	
	/**
	 * Package-private fields like this one can be reached from the same-package helper classes
	 * that are handed this activity.
	 */
	MultifunctionListView listView;
	RelativeLayout loadingLayout;
	private ImageView loadingImage;
	private TextView loadingTips;
	
	private UserInfo currentUser;
	
	/**
	 * Raw list of ReplyInfo rows. The adapter wraps this same instance, so initList must create it
	 * before initListView runs.
	 */
	ArrayList attentionUsers;
	AttentionListAdapter adapter;
	
	private Toaster toaster;
	LoadingDialog loadingDialog;
	
	/**
	 * Only one load runs at a time: loadData starts a thread only when this is null or no longer
	 * alive.
	 */
	private AttentionListThread loadThread;
	
	private AttentionRefreshReceiver refreshReceiver;
	private AttentionPushReceiver pushReceiver;
	
	/**
	 * Reassign this only on the main thread, because each wrapper built by newHandler compares
	 * itself with this field whenever it handles a message.
	 */
	private Handler handler = newHandler();
	
	/**
	 * Wraps AttentionListHandler in a Handler that forwards messages only while it is still the
	 * activity's current handler. The one-element array lets the anonymous callback refer to the
	 * Handler being built around it.
	 */
	private Handler newHandler() {
		final Handler.Callback callback = new AttentionListHandler(this);
		final Handler[] self = new Handler[1];
		self[0] = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Results from a load that a newer refresh replaced are consumed and ignored.
				return self[0] != handler || callback.handleMessage(msg);
			}
		});
		return self[0];
	}
	
	/**
	 * Zero-based page requested by the next load; refresh and onResume reset it to 0.
	 */
	int pageIndex;
	int totalCount;
	/**
	 * Static, so it outlives any single instance; ChattingActivity sets it to true in its
	 * onDestroy.
	 */
	public static boolean needRefresh = false;
	
	private void initHelpers() {
		initToaster();
		initDialog();
	}
	
	/**
	 * position indexes attentionUsers directly and must be within its bounds. The row's
	 * new-message mark is cleared before ChatActivity opens with that user's id.
	 */
	final void openChat(View view, int position) {
		adapter.clearNewMessage(position);
		
		Intent intent = new Intent(this, ChatActivity.class);
		intent.putExtra("userId", ((ReplyInfo) attentionUsers.get(position)).getUserId());
		startActivity(intent);
	}
	
	void loadData(boolean showLoadingDialog) {
		// If a load is already running, the call does nothing at all, and that includes not
		// showing the dialog.
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new AttentionListThread(this, currentUser.getUserNo(), String.valueOf(pageIndex), handler);
			loadThread.start();
			
			if (showLoadingDialog && !isFinishing() && !loadingDialog.isShowing())
				loadingDialog.show();
		}
	}

	private void initToaster() {
		toaster = new Toaster(this);
	}

	private void initDialog() {
		loadingDialog = new LoadingDialog(this);
	}
	
	private void registerReceivers() {
		refreshReceiver = new AttentionRefreshReceiver(this);
		IntentFilter refreshFilter = new IntentFilter("com.alian.action.ACTION_REFRESH_ATTENTION_USER_LIST");
		registerReceiver(refreshReceiver, refreshFilter);
		
		pushReceiver = new AttentionPushReceiver(this);
		IntentFilter pushFilter = new IntentFilter("com.baidu.android.pushservice.action.MESSAGE");
		registerReceiver(pushReceiver, pushFilter);
	}

	private void initData() {
		currentUser = MyApplication.getInstance().getUserInfo();
		
		initList();
		loadData(true);
	}
	
	private void initList() {
		attentionUsers = new ArrayList();
	}

	private void initViews() {
		initBackButton();
		
		initListView();
		initLoadingViews();
		
		showLoadingState();
	}
	
	private void initBackButton() {
		backButton = (ImageButton) findViewById(R.id.btn_attention_list_back);
		backButton.setOnClickListener(new AttentionListBackClickListener(this));
	}

	private void initListView() {
		listView = (MultifunctionListView) findViewById(R.id.lv_attention_list);
		adapter = new AttentionListAdapter(this, attentionUsers);
		listView.setAdapter(adapter);
		listView.setRefreshListener(new AttentionListReloadListener(this), 9);
		listView.setOnPullUp2RefreshListener(new AttentionLoadMoreListener(this));
		listView.setOnItemClickListener(new AttentionItemClickListener(this));
	}
	
	private void initLoadingViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_attention_list_loading_page);
		loadingImage = (ImageView) findViewById(R.id.iv_attention_list_loading_page_image);
		loadingTips = (TextView) findViewById(R.id.tv_attention_list_loading_page_tips);
	}
	
	/**
	 * A null loadThread and a new handler let a first-page load start even while an old load is
	 * still running. The old thread still posts to the replaced handler, and that handler's
	 * wrapper drops its messages.
	 */
	final void refresh() {
		showLoadingState();
		pageIndex = 0;
		needRefresh = true;
		handler = newHandler();
		loadThread = null;
		loadData(true);
	}
	
	/**
	 * Three view states share loadingLayout: the list alone (list state), the empty layout
	 * (loading state), or the layout with its image and tips (error state).
	 */
	final void showListState() {
		showList();
		hideLoadingImage();
		hideLoadingTips();
		hideLoadingLayout();
	}
	
	private void showLoadingState() {
		hideList();
		hideLoadingImage();
		hideLoadingTips();
		showLoadingLayout();
	}
	
	final void showErrorState() {
		hideList();
		showLoadingImage();
		showLoadingTips();
		showLoadingLayout();
	}
	
	private void showList() {
		listView.setVisibility(View.VISIBLE);
	}
	
	private void hideList() {
		listView.setVisibility(View.GONE);
	}
	
	private void showLoadingLayout() {
		loadingLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideLoadingLayout() {
		loadingLayout.setVisibility(View.GONE);
	}
	
	private void showLoadingImage() {
		loadingImage.setVisibility(View.VISIBLE);
	}
	
	private void hideLoadingImage() {
		loadingImage.setVisibility(View.GONE);
	}
	
	private void showLoadingTips() {
		loadingTips.setVisibility(View.VISIBLE);
	}
	
	private void hideLoadingTips() {
		loadingTips.setVisibility(View.GONE);
	}
	
	/**
	 * Stores a chat reminder as soon as one entry reports isAccepted(), stopping at the first
	 * match. An empty list stores nothing.
	 */
	private void checkUnreadAttention() {
		if (attentionUsers == null)
			return;
		
		for (int i = 0; i < attentionUsers.size(); i++) {
			if (((ReplyInfo) attentionUsers.get(i)).isAccepted()) {
				InteractionUtils.saveChatReminder(this, true);
				break;
			}
		}
	}
	
	public void setTipsText(String tips) {
		loadingTips.setText(tips);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interaction_activity_attention_list);
		
		// Helpers must exist first, because loadData (reached through initData) shows
		// loadingDialog. initData must come before initViews, because the adapter wraps the list
		// that initData creates. The load result arrives through the main-thread queue, so it is
		// handled only after onCreate has set up the views.
		initHelpers();
		registerReceivers();
		initData();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		checkUnreadAttention();
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(pushReceiver);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		com.e.a.f.a(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();		
		com.e.a.f.b(this);
		
		// When the flag is set, the first page is fetched again silently; if a load is still
		// running, loadData ignores the call.
		if (needRefresh) {
			pageIndex = 0;
			needRefresh = true;
			loadData(false);
		}
	}
}
