/*
 * Shows, for one published notice message, the list of its receivers, read from PublishNoticeDao
 * by noticeMsgId and bound to a ReplyConditionAdapter. The receivers' toUserId values are joined
 * into a quoted, comma-separated string in toUserIds, and a FriendInfoLoader thread is started
 * with this activity. Receivers for the chat library's new-message and ack broadcasts are
 * registered in onCreate and unregistered in onDestroy. refreshList rebuilds the adapter from a
 * new query, and the static instance, set while the extras are read, lets other code reach the
 * screen.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.ReplyConditionAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.PublishNoticeDao;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import com.easemob.chat.EMChatManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PublishConditionActivity extends Activity {
	ReplyConditionAdapter conditionAdapter;
	private ConditionMessageReceiver newMessageReceiver;
	private BroadcastReceiver ackReceiver = new MessageAckReceiver2(this);
	private ListView conditionList;
	private PublishNoticeDao noticeStore;
	HttpRequester userPrefs;
	private String noticeMsgId, noticeId;
	private static PublishConditionActivity instance;
	ImUserDao msgStore;
	String toUserIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_publish_condition);

		noticeStore = new PublishNoticeDao(this);
		userPrefs = new HttpRequester();
		msgStore = new ImUserDao(this);
		// Must run before initListView and loadUserIds, because both query by noticeMsgId.
		readIntentExtras();
		initListView();
		loadUserIds();
		newMessageReceiver = new ConditionMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter(EMChatManager
				.getInstance().getNewMessageBroadcastAction());
		// For ordered broadcasts, receivers with a higher priority get the message first; both
		// receivers here use 5.
		intentFilter.setPriority(5);
		registerReceiver(newMessageReceiver, intentFilter);
		IntentFilter ackMessageIntentFilter = new IntentFilter(EMChatManager
				.getInstance().getAckMessageBroadcastAction());
		ackMessageIntentFilter.setPriority(5);
		registerReceiver(ackReceiver, ackMessageIntentFilter);
	}

	private void loadUserIds() {
		// This repeats the query from initListView; each row is a Map that needs a non-null
		// "toUserId", or toString throws.
		List receiverList = noticeStore.getReceiversByNoticeMsgId(noticeMsgId);
		List userIds = new ArrayList();
		Iterator iterator = receiverList.iterator();
		while (iterator.hasNext()) {
			Map receiver = (Map) iterator.next();
			userIds.add(receiver.get("toUserId").toString());
		}

		startQuery(userIds);
	}

	private void initListView() {
		conditionList = (ListView) findViewById(R.id.condition_list);

		conditionAdapter = new ReplyConditionAdapter(this, noticeStore
				.getReceiversByNoticeMsgId(noticeMsgId), noticeMsgId, noticeId);
		conditionList.setAdapter(conditionAdapter);
	}

	private void readIntentExtras() {
		noticeMsgId = getIntent().getStringExtra("noticeMsgId");
		noticeId = getIntent().getStringExtra("noticeId");

		instance = this;
	}

	public static PublishConditionActivity getInstance() {
		return instance;
	}

	/**
	 * Replaces the adapter with one built from a new query instead of changing the existing one.
	 */
	public void refreshList() {
		conditionAdapter = new ReplyConditionAdapter(PublishConditionActivity.this, noticeStore
				.getReceiversByNoticeMsgId(noticeMsgId), noticeMsgId, noticeId);
		conditionList.setAdapter(conditionAdapter);
		conditionAdapter.notifyDataSetChanged();
	}

	public void back(View view) {
		finish();
	}

	/**
	 * The result is quoted values joined by commas: ["a","b"] gives "'a','b'", one account gives
	 * "'a'", and an empty list leaves "".
	 */
	private void startQuery(List accounts) {
		toUserIds = "";
		Iterator iter = accounts.iterator();
		while (iter.hasNext()) {
			String account = (String) iter.next();
			if ("".equals(toUserIds)) {
				toUserIds = "'" + account + "'";
			} else {
				toUserIds = toUserIds + "," + "'" + account + "'";
			}
		}

		// The thread starts only after toUserIds is complete, because it is shared with the loader
		// through this field.
		new Thread(new FriendInfoLoader(this)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are removed here.
		unregisterReceiver(newMessageReceiver);
		unregisterReceiver(ackReceiver);
	}
}
