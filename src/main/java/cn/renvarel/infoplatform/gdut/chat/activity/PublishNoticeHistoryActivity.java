/*
 * Lists the notices published under one notice account, taken from `PublishNoticeDao` by
 * `noticeId`. It reuses the received-notice layout but shows the publish button. The publish
 * button's listener receives this activity, and `openPublish` launches `PublishNoticeActivity`
 * with the same id and name. Tapping the clear area opens a confirmation dialog. The list is
 * rebuilt in every `onResume`, so the screen picks up new entries when it comes back to the front.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import cn.renvarel.infoplatform.gdut.chat.adapter.PublishNoticeAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;

import java.util.List;

public class PublishNoticeHistoryActivity extends Activity {
	private PublishNoticeAdapter adapter;

	/** 通知号ID. **/
	String noticeId;

	/** 通知号名称. **/
	private String noticeName;

	/** 显示名称文本. **/
	private TextView nameText;

	/** 通知消息列表. **/
	private ListView noticeList;

	/** 清空界面记录及信息. **/
	private RelativeLayout clearContainer;

	/** 发布通知按钮. **/
	private Button publishButton;

	/** 清空记录对话框构造器. **/
	private AlertDialog.Builder dialogBuilder;

	/** 记录清空提示对话框. **/
	private Dialog dialog;

	/** 通知发布者信息存取. **/
	PublishNoticeDao noticeStore;

	/**
	 * Set to the latest created instance in `readExtras`. `getInstance` returns it, or null before
	 * any instance has been created.
	 */
	private static PublishNoticeHistoryActivity instance;

	@SuppressWarnings("rawtypes")
	private List loadHistory(String noticeId) {
		return noticeStore.getNoticeMsgs(noticeId);
	}

	public static PublishNoticeHistoryActivity getInstance() {
		return instance;
	}

	/**
	 * 界面开始读取，号名和ID.
	 */
	private void readExtras() {
		// The DAO and extras are set here, before `initViews`, because `initViews` shows
		// `noticeName`.
		instance = this;
		noticeStore = new PublishNoticeDao(this);
		noticeId = getIntent().getStringExtra("noticeId");
		noticeName = getIntent().getStringExtra("noticeName");
	}

	/**
	 * 初始化控件.
	 */
	private void initViews() {
		nameText = (TextView) findViewById(R.id.notice_name);
		nameText.setText(noticeName);

		publishButton = (Button) findViewById(R.id.im_notice_history_bt_publish);
		// The shared layout also serves `ReceiveNotificationActivity`, which hides this button.
		// This screen makes it visible.
		publishButton.setVisibility(View.VISIBLE);
		
		noticeList = (ListView) findViewById(R.id.receive_notice_list);

		clearContainer = (RelativeLayout) findViewById(R.id.im_publish_notice_container_remove);

		publishButton.setOnClickListener(new HistoryBackListener(this));
		clearContainer.setOnClickListener(new EmptyHistoryClickListener2(this));
	}

	/**
	 * 清空通知所有记录.
	 */
	final void emptyHistory() {
		dialogBuilder = new AlertDialog.Builder(this);
		// The positive button's listener gets this activity. Cancel only closes the dialog.
		dialogBuilder.setTitle("提示").setMessage("是否删除所有记录？")
				.setPositiveButton("确定", new ClearHistoryClickListener2(this))
				.setNegativeButton("取消", null);
		dialog = dialogBuilder.create();
		dialog.show();
	}

	public void openPublish() {
		Intent intent = new Intent();
		intent.setClass(this, PublishNoticeActivity.class);
		intent.putExtra("noticeId", noticeId);
		intent.putExtra("noticeName", noticeName);
		startActivity(intent);
	}

	/**
	 * 刷新信息列表.
	 */
	public void refreshList() {
		// Each refresh builds a new adapter from a fresh DAO query instead of updating the old
		// one. It then scrolls to the last row.
		adapter = new PublishNoticeAdapter(this, loadHistory(noticeId), noticeId);
		noticeList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		noticeList.setSelection(noticeList.getCount() - 1);
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_receive_notification);
		readExtras();
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshList();
	}
}
