/*
 * Shows the messages received under one notice account. `ReceiveNoticeDao` supplies message ids
 * for `noticeId`, and `toMessages` resolves each id to an `EMMessage`. `initData` registers
 * `MessageReceiver2` for the chat manager's new-message broadcast, and `onDestroy` unregisters it.
 * `refreshList` rebuilds the adapter from the store. A static `instance` lets other classes reach
 * the screen. The publish button from the shared layout is hidden here.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

import cn.renvarel.infoplatform.gdut.chat.adapter.NoticeAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.ReceiveNoticeDao;
import cn.renvarel.infoplatform.gdut.chat.dao.ReplyNoticeDao;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * @function 接受消息列表页
 */
public class ReceiveNotificationActivity extends Activity {
	private NoticeAdapter adapter;

	/** 通知号ID. **/
	String noticeId;

	/** 通知号名称. **/
	private String noticeName;

	/** 显示名称文本. **/
	private TextView nameText;

	/** 通知消息列表. **/
	private ListView listView;

	/** 清空界面记录及信息. **/
	private RelativeLayout clearContainer;

	/** 清空记录对话框构造器. **/
	private AlertDialog.Builder dialogBuilder;

	/** 记录清空提示对话框. **/
	private Dialog dialog;

	/** 通知消息存取. **/
	ReceiveNoticeDao messageStore;

	private static ReceiveNotificationActivity instance;

	private MessageReceiver2 messageReceiver;

	/** 消息聊天功能实现存取. **/
	private ReplyNoticeDao chatHelper;
	
	/** 发布通知按钮. **/
	private Button publishButton;

	public static ReceiveNotificationActivity getInstance() {
		return instance;
	}

	/**
	 * Keeps the id order and drops ids that `getMessage` returns null for. For example, ids a, b
	 * and c, where b is not found, give the messages for a and c.
	 */
	private List toMessages(List ids) {
		List msgs = new ArrayList();
		for (String id : (List<String>) ids) {
			EMMessage msg = EMChatManager.getInstance().getMessage(id);
			if (msg != null) {
				msgs.add(msg);
			}
		}
		return msgs;
	}

	/**
	 * 界面开始读取相关信息.
	 */
	private void initData() {
		// This step has to come before `initViews`, which queries `messageStore` with `noticeId`.
		instance = this;
		messageStore = new ReceiveNoticeDao(this);
		chatHelper = new ReplyNoticeDao(this);
		noticeId = getIntent().getStringExtra("noticeId");
		noticeName = getIntent().getStringExtra("noticeName");
		//消息广播接收
		messageReceiver = new MessageReceiver2(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Priority 5 orders this receiver against other receivers for the same broadcast action.
		intentFilter.setPriority(5);
		registerReceiver(messageReceiver, intentFilter);
	}

	/**
	 * 初始化控件.
	 */
	private void initViews() {
		nameText = (TextView) findViewById(R.id.notice_name);
		nameText.setText(noticeName);

		clearContainer = (RelativeLayout) findViewById(R.id.im_publish_notice_container_remove);
		listView = (ListView) findViewById(R.id.receive_notice_list);
		adapter = new NoticeAdapter(this,
				toMessages(messageStore.queryMsgIdsOfNotice(noticeId)), noticeId);
		listView.setAdapter(adapter);
		// Scrolls to the last row once the adapter is set.
		listView.setSelection(listView.getCount()-1);
		
		publishButton = (Button) findViewById(R.id.im_notice_history_bt_publish);
		// Hidden because the layout is shared with the publish-history screen, which shows this
		// button.
		publishButton.setVisibility(View.GONE);
		
		clearContainer.setOnClickListener(new ClearHistoryClickListener3(this));
	}

	/**
	 * 清空通知所有记录.
	 */
	final void emptyHistory() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("提示").setMessage("是否删除所有记录？")
				.setPositiveButton("确定", new ClearHistoryDialogListener(this))
				.setNegativeButton("取消", null);
		dialog = dialogBuilder.create();
		dialog.show();
	}

	public void refreshList() {
		// Builds a new adapter on every refresh, so messages stored since the last refresh appear.
		adapter = new NoticeAdapter(this,
				toMessages(messageStore.queryMsgIdsOfNotice(noticeId)), noticeId);
		listView.setAdapter(adapter);
		adapter.refresh();
		// The guard skips scrolling when the list is empty.
		if (listView.getCount() > 0) {
		    listView.setSelection(listView.getCount() - 1);
		}
	}

	public void back(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_receive_notification);
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in `initData`, so the receiver stops getting broadcasts after
		// the screen is destroyed.
		unregisterReceiver(messageReceiver);
	}
}
