/*
 * Shows a grid of notice accounts. On each `onResume`, unless a load is already running and the
 * network is up, it clears `notices` and starts `LoadAcceptedListThread`, which receives this
 * activity. `showNotices` builds the grid adapter from `notices` and clears `loadThread`, so the
 * next resume can load again. `showTips` creates its dialog once and reuses it.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import cn.renvarel.infoplatform.gdut.chat.adapter.NoticeListAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import com.easemob.util.NetUtils;

import java.util.List;

/**
 * @function 消息列表页
 */
public class ReceiveNotificationListActivity extends Activity {
	private NoticeListAdapter adapter;
	List notices;
	private GridView noticeGrid;
	private ImageView backButton;

	/**
	 * 更新通知号信息时加载动画
	 */
	ProgressBar loadingBar;

	/**
	 * 搜索功能
	 */
	ImageView searchButton;

	HttpRequester httpClient;
	ImUserDao imUserDao;
	private android.app.AlertDialog.Builder alertBuilder;
	private Dialog alertDialog;
	private Thread loadThread;

	/**
	 * This handler is bound to the activity and receives it as an argument.
	 */
	Handler handler = new NoticeListHandler(this);

	private void initViews() {
		httpClient = new HttpRequester();
		imUserDao = new ImUserDao(this);
		loadingBar = (ProgressBar) findViewById(R.id.im_receive_notice_id_list_bar);
		noticeGrid = (GridView) findViewById(R.id.im_receive_notice_list);
		backButton = (ImageView) findViewById(R.id.im_iv_receive_notice_back_contact);
		searchButton = (ImageView) findViewById(R.id.iv_search_notificaiton);
		searchButton.setOnClickListener(new AddContactClickListener3(this));
		backButton.setOnClickListener(new FinishClickListener4(this));
	}

	/**
	 * Clearing `loadThread` marks the load as finished for the next `onResume` check.
	 */
	final void showNotices() {
		adapter = new NoticeListAdapter(this, notices);
		noticeGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		loadThread = null;
	}

	/**
	 * While loading, the progress bar shows and the search button is hidden.
	 */
	private void loadNotices() {
		loadingBar.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.INVISIBLE);
		loadThread = new LoadAcceptedListThread(this);
		loadThread.start();
	}

	final void showTips() {
		// The dialog is built on the first call. Later calls only show it again if it is not
		// already showing.
		if (alertDialog == null) {
			alertBuilder = new AlertDialog.Builder(this);
			alertBuilder
					.setTitle("温馨提示")
					.setMessage(getString(R.string.receive_notice_tips))
					.setPositiveButton("确定", null)
					.setNegativeButton("取消", null);
			alertDialog = alertBuilder.create();
			alertDialog.show();
		} else if (!alertDialog.isShowing()) {
			alertDialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_receive_notification_list);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A reload starts only when no load thread exists or the last one has finished. This
		// avoids starting two loads at once.
		if (loadThread == null || !loadThread.isAlive()) {
			if (notices != null) {
				notices = null;
			}
			if (!NetUtils.hasNetwork(ReceiveNotificationListActivity.this))
				Toast.makeText(ReceiveNotificationListActivity.this,
						getString(R.string.network_unavailable),
						Toast.LENGTH_SHORT).show();
			else {
				loadNotices();
			}
		}
	}

}
