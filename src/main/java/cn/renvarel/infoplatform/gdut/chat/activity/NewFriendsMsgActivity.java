/*
 * Shows two stored message lists and the controls to clear them: inviteStore's messages go into
 * friendsList, and friendStore's queryAll result goes into inviteList. Opening the screen sets the
 * unread count of the "item_apply_verification" contact to zero and, for a user with a non-empty
 * id, also the saved unread invite count. Each resume rebuilds both adapters, hides a section
 * whose list is empty, and stretches any list with more than one row so that every row is shown. A
 * static instance lets other code reach the current screen through getInstance, and emptyHistory
 * asks for confirmation before anything is cleared.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.InviteMessageAdapter;
import cn.renvarel.infoplatform.gdut.chat.adapter.NewFriendsAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.ChatMessageManager;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.dao.NoticeInviteDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class NewFriendsMsgActivity extends BaseActivity {
	private ListView friendsList, inviteList;
	private LinearLayout applyFriendsLayout, applyNoticeLayout;
	private RelativeLayout inviteRemoveLayout;
	private InviteMessageAdapter applyAdapter;
	private NewFriendsAdapter friendsAdapter;

	ChatMessageManager inviteStore;
	NoticeInviteDao friendStore;
	private ImUserDao noticeStore;
	private HttpRequester userPrefs;
	private List msgList = new ArrayList();
	/**
	 * Set to the last created or resumed activity and returned by getInstance. It is
	 * cleared in onDestroy when it still refers to the activity being destroyed.
	 */
	private static NewFriendsMsgActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		userPrefs = new HttpRequester();
		setContentView(R.layout.im_activity_new_friends_msg);
		friendStore = new NoticeInviteDao(this);
		inviteStore = new ChatMessageManager(this);
		noticeStore = new ImUserDao(this);
		friendsList = (ListView) findViewById(R.id.list);
		applyFriendsLayout = (LinearLayout) findViewById(R.id.im_apply_friends);
		applyNoticeLayout = (LinearLayout) findViewById(R.id.im_apply_notice);
		inviteRemoveLayout = (RelativeLayout) findViewById(R.id.im_invite_msg_remove);
		inviteList = (ListView) findViewById(R.id.im_invite_notice_list);
		((ChatContact) MyApplication.getInstance().getChatContacts()
				.get("item_apply_verification")).setUnreadCount(0);
		// The saved count is reset only when the user id is neither null nor empty.
		if (MyApplication.getInstance().getUserInfo().getUserId() != null
				&& !"".equals(MyApplication.getInstance().getUserInfo().getUserId())) {
			MessageHelper.saveUnreadInviteCount(this, 0);
		}
		inviteRemoveLayout.setOnClickListener(new ClearHistoryClickListener(
				this));

	}

	/**
	 * Sets the list's height to the sum of its rows, so it shows all of them without scrolling
	 * inside itself; a list with no adapter is left unchanged.
	 */
	public void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 means unspecified, so each row reports its natural height.
			listItem.measure(0, 0);
			// Each row adds 20 px on top of its measured height.
			totalHeight += listItem.getMeasuredHeight() + 20;
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// A list of n rows has n-1 dividers, plus a final 20 px; for example, 3 rows of 60 px with
		// a 1 px divider give 3*80 + 2 + 20 = 262.
		params.height = totalHeight + (listView.getDividerHeight() * (count - 1));
		params.height = params.height + 20;
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set again here so that getInstance points to the screen that came to the front most
		// recently.
		instance = this;
		refreshLists();
	}

	public void refreshLists() {
		List inviteMsgs = inviteStore.getMessagesList();
		if (inviteMsgs.size() > 0) {
			applyFriendsLayout.setVisibility(View.VISIBLE);
		} else {
			applyFriendsLayout.setVisibility(View.GONE);
		}
		applyAdapter = new InviteMessageAdapter(this, 1, inviteMsgs);
		friendsList.setAdapter(applyAdapter);
		applyAdapter.notifyDataSetChanged();
		// Only lists with two or more rows are stretched; lists with zero or one row keep the
		// height from the layout.
		if (friendsList.getCount() > 1) {
			setListViewHeight(friendsList);
		}
		List friendMsgs = friendStore.queryAll();
		if (friendMsgs.size() > 0) {
			applyNoticeLayout.setVisibility(View.VISIBLE);
		} else {
			applyNoticeLayout.setVisibility(View.GONE);
		}
		friendsAdapter = new NewFriendsAdapter(this, friendMsgs);
		inviteList.setAdapter(friendsAdapter);
		friendsAdapter.notifyDataSetChanged();
		if (inviteList.getCount() > 1) {
			setListViewHeight(inviteList);
		}

	}

	@Override
	protected void onDestroy() {
		// The field is cleared only if it still points to this activity, because a newer instance
		// may have replaced it.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public static NewFriendsMsgActivity getInstance() {
		return instance;
	}

	public void back(View view) {
		finish();
	}

	/**
	 * Confirmation dialog; only the positive button runs ClearHistoryConfirmListener, and the
	 * negative one just dismisses.
	 */
	final void emptyHistory() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("提示").setMessage("是否删除所有记录？")
				.setPositiveButton("确定", new ClearHistoryConfirmListener(this))
				.setNegativeButton("取消", null);
		dialog = dialogBuilder.create();
		dialog.show();
	}

	private Dialog dialog;
	private AlertDialog.Builder dialogBuilder;

}
