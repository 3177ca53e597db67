/*
 * Lists one module's team items page by page, fetched by a MemberListWorker thread that reports
 * through a handler built on TeamMessageHandler. Refresh, load-more and the three filter buttons
 * each set page before calling loadData, and the filters also set type. loadData runs only one
 * worker at a time. A TeamUpdateReceiver is registered for four update actions in onCreate.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.adapter.TeamDetailAdapter2;
import cn.renvarel.infoplatform.gdut.interaction.model.InteractionDetail;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.worker.MemberListWorker;
import cn.renvarel.infoplatform.gdut.interaction.worker.SelectMemberWorker;

import java.util.ArrayList;

public class ModuleTeamActivity extends BaseModuleDetailActivity {
	private TeamUpdateReceiver updateReceiver;

	private String type;
	private String keyword;
	/**
	 * Holds InteractionDetail items, so a list position passed to the click callbacks indexes this
	 * list directly.
	 */
	ArrayList teamItems;
	TeamDetailAdapter2 teamAdapter;
	boolean hasMore;
	int page;
	int totalCount;

	Toaster dataHelper;
	LoadingDialog loadingDialog;
    private MemberListWorker loadTask;
    SelectMemberWorker fetcher;
	Handler handler = new Handler(new TeamMessageHandler(this));

	void loadData(boolean isLoading) {
		// Only one worker runs at a time. A call made while the last worker is alive is dropped,
		// dialog included, but any page or type change the caller made before the call stays in
		// place.
		if (loadTask == null || !loadTask.isAlive()) {
			// The page goes to the worker as text, so page 2 is sent as "2".
			loadTask = new MemberListWorker("team", getCurrentUserId(), type, keyword, String.valueOf(page), handler);
			loadTask.start();
			if (isLoading && !isFinishing() && !loadingDialog.isShowing()) {
				loadingDialog.show();
			}
			
		}
	}

	private void initToast() {
		dataHelper = new Toaster(this);
		loadingDialog = new LoadingDialog(getContext());
	}

	/**
	 * 注册推送更新消息
	 */
	private void registerPushReceiver() {
		updateReceiver = new TeamUpdateReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.example.action.ACTION_UPDATE_READ_COUNT");
		filter.addAction("com.example.action.ACTION_UPDATE_REPLY_COUNT");
		filter.addAction("com.example.action.ACTION_UPDATE_APPLY_COUNT");
		filter.addAction("com.example.action.ACTION_UPDATE_MODULE_DETAIL_LIST");
		registerReceiver(updateReceiver, filter);
	}

	private void readIntentExtras() {
		type = getIntent().getStringExtra("type");
		keyword = getIntent().getStringExtra("keyword");

		initViews();
		loadData(true);
	}
	
	private void initViews(){
		teamItems = new ArrayList();
		teamAdapter = new TeamDetailAdapter2(this, teamItems);
		setListAdapter(teamAdapter);
	}

	private void checkNewMessage() {
		showLoadingState();
	}

	@Override
	public void onListItemClick(View v, int tag) {
		InteractionDetail i = (InteractionDetail) teamItems.get(tag);
		// An unread item is marked read at once. Its two text views are recoloured by
		// TeamTextColorTask one second later, through the handler.
		if (!i.isRead()) {
			TextView tvContent = (TextView) v.findViewById(R.id.tv_module_detail_team_item_title);
			TextView tvSpaceName = (TextView) v.findViewById(R.id.tv_module_detail_team_item_content);
			handler.postDelayed(new TeamTextColorTask(this, tvContent, tvSpaceName), 1000);
			i.setRead(true);
		}
		Intent intent = new Intent(this, ItemDetailTeamActivity.class);
		intent.putExtra("from", getModuleKey());
		intent.putExtra("position", tag);
		intent.putExtra("pageId", 6);
		intent.putExtra("item", i);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		page = 0;
		needRefresh = true;
		loadData(false);
	}

	@Override
	public void onListItemLongClick(View v, int tag) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("删除帖子");
		builder.setMessage("确定要删除此帖子?");
		// The positive button hands the tapped position to TeamRefreshClickListener. The negative
		// button only closes the dialog.
		builder.setPositiveButton("确定", new TeamRefreshClickListener(this, tag));
		builder.setNegativeButton("取消", null);
		builder.create().show();
	}

	@Override
	public void onLoadMore() {
		// totalCount starts at 0, so before any result arrives this branch ends the refresh. With
		// 20 of 45 items loaded, it asks for the next page instead.
		if (teamItems.size() < totalCount) {
			page++;
			hasMore = true;
			loadData(false);
		} else {
			completeRefresh();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The helpers are created first because readIntentExtras ends in loadData, which shows
		// loadingDialog.
		initToast();
		registerPushReceiver();
		readIntentExtras();
		checkNewMessage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterPushReceiver();
		unregisterReceiver(updateReceiver);
		// Records the offline time under the "team" key as the screen goes away.
		InteractionUtils.saveLastOfflineTime(getContext(), "team");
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
	}

	@Override
	public void showAll(View v) {
		page = 0;
		// Each filter restarts at page 0 with its own type code and shows the loading dialog,
		// whereas onRefresh loads without the dialog.
		type = "0";
		needRefresh = true;
		loadData(true);
	}

	@Override
	public void showFriend(View v) {
		page = 0;
		type = "1";
		needRefresh = true;
		loadData(true);
	}

	@Override
	public void showMine(View v) {
		page = 0;
		type = "2";
		needRefresh = true;
		loadData(true);
	}
}
