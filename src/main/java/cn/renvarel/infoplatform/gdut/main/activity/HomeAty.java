/*
 * Main screen with four module pages behind a dock of four tab buttons. DockClickListener moves
 * the pager when a tab is tapped, and DockPageChangeListener follows page changes. onCreate sets
 * up the chat listener and data helpers, then the pager, then the fragments, an update check, a
 * sync thread and a push-tags thread. A message receiver is prepared there, registered in onResume
 * and unregistered in onPause. Invite messages enter through saveInviteMessage, which stores each
 * one, raises the verification contact's unread count and shows the badge on the interaction
 * fragment.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.activity.AssociationFragment;
import cn.renvarel.infoplatform.gdut.association.util.PinyinUtil;
import cn.renvarel.infoplatform.gdut.chat.dao.ChatMessageManager;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.interaction.activity.InteractionFragment;
import cn.renvarel.infoplatform.gdut.main.custom.AppUpdater;
import cn.renvarel.infoplatform.gdut.main.custom.DockClickListener;
import cn.renvarel.infoplatform.gdut.main.custom.DockPageChangeListener;
import cn.renvarel.infoplatform.gdut.main.custom.ModulePagerAdapter;
import cn.renvarel.infoplatform.gdut.management.activity.ManagementFragment;
import cn.renvarel.infoplatform.gdut.schtool.home.MainFragment;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMNotifier;

import java.util.ArrayList;

public class HomeAty extends FragmentActivity {
	private final static String tag = HomeAty.class.getSimpleName()
			+ "--";

	private ViewPager pager;
	private DockClickListener tabClickListener;
	/**
	 * tabButtons and tabButtonIds must stay the same length, because initHomeUI walks both with
	 * one index.
	 */
	private LinearLayout[] tabButtons = new LinearLayout[4];
	private int[] tabButtonIds = { R.id.llyt_home_dock_interaction,
			R.id.llyt_home_dock_schtool, R.id.llyt_home_dock_association,
			R.id.llyt_home_dock_management };
	private ArrayList fragments;
	private ModulePagerAdapter pagerAdapter;
	/**
	 * Starts at zero, so the first Back press is always more than 2000 ms after it and always
	 * shows the toast.
	 */
	private long lastBackPressTime;
	AppUpdater chatHelper = null;

	SharedPreferences prefs;
	private AssociationMessageReceiver newMessageReceiver;
	private IntentFilter messageFilter;
	String userId;

	ContactDao chatListLoader;
	HttpRequester commonHelper;
	ChatMessageManager chatMessageManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_v2);
		// The order matters. initChat creates chatMessageManager and the contact listener first,
		// and initViewPager must run before initHomeUI, which calls setAdapter on the pager.
		initChat();
		initViewPager();
		initHomeUI();
	}

	private void initViewPager() {
		pager = (ViewPager) findViewById(R.id.vp_home);
	}

	private void showNewMessage(InviteMessage msg) {
		updateUnreadCount(msg);
		EMNotifier.getInstance(this).notifyOnNewMsg();
		// interactionFragment is assigned in initHomeUI, so this path needs onCreate to have
		// finished and the fragment's unreadBadge to be set.
		interactionFragment.unreadBadge.setVisibility(View.VISIBLE);
		interactionFragment.unreadBadge
				.setBackgroundResource(R.drawable.im_red_circle);
	}

	/**
	 * Called by ContactListener (off this class) to store an invite and show the new-message badge.
	 */
	static void saveInviteMessage(HomeAty homeAty, InviteMessage msg) {
		homeAty.showNewMessage(msg);
	}

	private void updateUnreadCount(InviteMessage message) {
		chatMessageManager.saveMessage(message);
		// The count is raised on the shared in-memory contact object under
		// "item_apply_verification". Nothing here writes the new count back to storage.
		ChatContact contact = (ChatContact) MyApplication.getInstance().getChatContacts()
				.get("item_apply_verification");
		contact.setUnreadCount(contact.getUnreadCount() + 1);
	}

	private void initHomeUI() {
		fragments = new ArrayList();
		fragments.add(interactionFragment = new InteractionFragment());
		fragments.add(new MainFragment());
		fragments.add(new AssociationFragment());
		fragments.add(new ManagementFragment());
		pagerAdapter = new ModulePagerAdapter(getSupportFragmentManager(),
				fragments);
		// A limit of 3 with four pages keeps every page alive once created, so switching tabs does
		// not rebuild fragments.
		pager.setOffscreenPageLimit(3);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new DockPageChangeListener(this,
				fragments));
		tabClickListener = new DockClickListener(pager);
		for (int i = 0; i < tabButtons.length; i++) {
			tabButtons[i] = (LinearLayout) findViewById(tabButtonIds[i]);
			tabButtons[i].setOnClickListener(tabClickListener);
		}
		// The handler field is initialised when the object is built, so it already exists when it
		// is passed here.
		chatHelper = AppUpdater.getInstance(this, handler);
		chatHelper.downloadApk(1);

		startSyncThread();
		startLoadThread();

		newMessageReceiver = new AssociationMessageReceiver(this);
		messageFilter = new IntentFilter(EMChatManager.getInstance()
				.getNewMessageBroadcastAction());
		// Broadcast priority decides this receiver's turn for an ordered broadcast; receivers with
		// a higher value get the message first.
		messageFilter.setPriority(3);
		prefs = getSharedPreferences("association", Context.MODE_PRIVATE);
		userId = MyApplication.getInstance().getUserInfo().getUserNo();
	}

	final void startLoadThread() {
		new Thread(new PushTagsRunnable(this)).start();
	}

	private void initChat() {
		EMContactManager.getInstance().setContactListener(
				new ContactListener(this));
		commonHelper = new HttpRequester();
		chatMessageManager = new ChatMessageManager(this);
		chatListLoader = new ContactDao(this);
	}

	Handler handler = new HomeMessageHandler(this);
	InteractionFragment interactionFragment;

	void startSyncThread() {
		new LoginSyncThread(this).start();
	}

	/**
	 * Sets the index letter used to group a contact. The nickname is used if it is non-empty,
	 * otherwise the username. A name starting with a digit goes under "#". Otherwise the first
	 * letter of its pinyin is uppercased, and anything outside A to Z also becomes "#". For
	 * example, "9lives" gives "#" and a name whose pinyin starts with "z" gives "Z". The chosen
	 * name must not be empty, or charAt(0) throws.
	 */
	protected void updateContactLetter(ChatContact contact) {
		String savename = "";
		if (!TextUtils.isEmpty(contact.getFriendNickname())) {
			savename = contact.getFriendNickname();
		} else {
			savename = contact.getUsername();
		}
		boolean hasNumber = Character.isDigit(savename.charAt(0));
		if (hasNumber) {
			contact.setSortLetter("#");
		} else {
			String pinyin = PinyinUtil.toPinyin(savename);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			contact.setSortLetter(sortString);
			char scanLetter = contact.getSortLetter().toLowerCase().charAt(0);
			if (scanLetter < 'a' || scanLetter > 'z') {
				contact.setSortLetter("#");
			}
		}

	}

	/**
	 * Exits on a double Back press. A press more than 2000 ms after the last recorded one shows a
	 * toast and records the time; a press within 2000 ms ends the process with System.exit(0).
	 * Presses at 10000 and 11500 ms exit the app, while presses at 10000 and 12500 ms show the
	 * toast twice.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean keyDone;
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				Log.i("devlog", tag + "exit app");
				System.exit(0);
			}
			// Back is always reported as handled, so the superclass never finishes the activity on
			// Back.
			keyDone = true;
		} else {
			keyDone = super.onKeyDown(keyCode, event);
		}
		return keyDone;
	}

	/**
	 * The body writes nothing into outState and does not call the superclass.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws if the receiver is not registered. The catch keeps onPause
		// from failing in that case.
		if (newMessageReceiver != null) {
			try {
				unregisterReceiver(newMessageReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered on every resume and unregistered on every pause, so messages
		// reach it only while this screen is in the foreground.
		registerReceiver(newMessageReceiver, messageFilter);
		com.e.a.f.b(this);
	}

}
