/*
 * Shows a grid of notices that is reloaded on a background thread each time the activity resumes
 * with a network connection. onResume skips the reload if a LoadNoticesThread is still alive;
 * otherwise it drops the old list and calls showLoading, which shows the progress bar and starts
 * the thread. refreshList then appends one extra entry named "添加标记", binds a new
 * NotificationAdapter and clears loadThread so the next resume can load again. The tip dialog is
 * built once and shown again later.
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
import cn.renvarel.infoplatform.gdut.chat.adapter.NotificationAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.model.ApplyInfo2;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import com.easemob.util.NetUtils;

import java.util.List;

public class MyNotificationActivity extends Activity {
	private ImageView backButton;
	private GridView noticeList;
	List notices;
	private Dialog dialog;
	private AlertDialog.Builder dialogBuilder;
	ProgressBar loadingBar;
	private Thread loadThread;
	HttpRequester userPrefs;
	ImUserDao messageDao;

	Handler handler = new NotificationHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_my_notification);

		initViews();
	}

	private void initViews() {
		userPrefs = new HttpRequester();
		messageDao = new ImUserDao(this);

		noticeList = (GridView) findViewById(R.id.my_notice_list);
		backButton = (ImageView) findViewById(R.id.iv_my_notice_back_contact);
		loadingBar = (ProgressBar) findViewById(R.id.im_my_notice_id_list_bar);
		backButton.setOnClickListener(new NotificationCloseClickListener(this));
	}

	/**
	 * Requires notices to already hold a list, because onResume sets it to null before each load;
	 * the extra entry is appended last, so it ends up as the final cell of the grid.
	 */
	final void refreshList() {
		ApplyInfo2 addItem = new ApplyInfo2();
		addItem.setName("添加标记");
		notices.add(addItem);

		adapter = new NotificationAdapter(MyNotificationActivity.this, notices);
		noticeList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Clearing the reference marks the load as done, so the check in onResume lets the next
		// resume start a new thread.
		loadThread = null;
	}

	/**
	 * The progress bar is only made visible here; the thread receives this activity so it can
	 * reach its fields.
	 */
	private void showLoading() {
		loadingBar.setVisibility(View.VISIBLE);
		loadThread = new LoadNoticesThread(this);
		loadThread.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (!NetUtils.hasNetwork(this)) {
			Toast.makeText(this, getString(R.string.network_unavailable),
					Toast.LENGTH_SHORT).show();
		} else if (loadThread == null || !loadThread.isAlive()) {
			if (notices != null) {
				notices = null;
			}
			showLoading();
		}
	}

	/**
	 * Built on the first call and reused afterwards; both buttons have null listeners, so either
	 * one only dismisses the dialog.
	 */
	final void showTipDialog() {
		if (dialog == null) {
			dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle("温馨提示").setMessage(getString(R.string.create_notice_tips))
					.setPositiveButton("确定", null)
					.setNegativeButton("取消", null);
			dialog = dialogBuilder.create();
			dialog.show();
		} else if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private NotificationAdapter adapter;
}
