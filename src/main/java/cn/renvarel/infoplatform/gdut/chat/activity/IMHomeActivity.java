package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.util.PinyinUtil;
import cn.renvarel.infoplatform.gdut.chat.adapter.DockPageChangeListener;
import cn.renvarel.infoplatform.gdut.chat.adapter.FragmentsPagerAdapter;
import cn.renvarel.infoplatform.gdut.chat.dao.ChatMessageManager;
import cn.renvarel.infoplatform.gdut.chat.dao.ContactDao;
import cn.renvarel.infoplatform.gdut.chat.loader.MessageHelper;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;
import cn.renvarel.infoplatform.gdut.chat.model.InviteMessage;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMNotifier;

/**
 * This activity is wrapped with 3 fragment viewpages
 */
public class IMHomeActivity extends android.support.v4.app.FragmentActivity {
	
	ChatMessageManager inviteManager;
	ContactDao messageManager;
	
	/**
	 * The order must match the fragments array: 0 notice, 1 conversation, 2 address.
	 */
	private int[] tabLayoutIds = { R.id.im_llyt_notice, R.id.im_llyt_conversation, R.id.im_llyt_address };
	/**
	 * Static, so it is shared by every instance. onMessageReceived reads it to decide whether the
	 * contacts page needs a refresh.
	 */
	public static int currentTab = 0;
	private int lastTab = 0;
	private int pageIndex = 0;
	private int selectedTab = 0;
	private boolean conflictHandled = false;

	private Button tabButtons[];
	private LinearLayout tabLayouts[] = new LinearLayout[3];
	private ImageView backButton;
	private ImageView newContactButton;

    private android.support.v4.app.Fragment fragments[];
	ViewPager pager;
	private FragmentsPagerAdapter adapter;
	android.app.AlertDialog.Builder conflictBuilder;
    MessageReceiver conflictReceiver;
    
	HttpRequester util;
	private TextView noticeUnreadText;
	private TextView messageUnreadText;
	TextView addressUnreadText;
	ReceiveNoticeFragment noticeFragment;
	ConversationListFragment conversationFragment;
	ContactListFragment addressFragment;
	public RelativeLayout errorLayout;
	public TextView errorText;
	private HomeClickListener listener;
	
	private boolean isConflict = false;
	
	BroadcastReceiver logoutReceiver = new MessageAckReceiver(this);

	/**
	 *  handle new friend request
	 * @param message
	 */
	private void onMessageReceived(InviteMessage message) {
		saveMessage(message);
		
		// Notify that there is a new message
		EMNotifier.getInstance(getApplicationContext()).notifyOnNewMsg();
		refreshList();
		
		// If in contacts viewpage, then refresh it
		if(currentTab == 2){
			addressFragment.refreshOnUiThread();
		}
	}

	/**
	 *  save the new friends request
	 * @param msg
	 */
	void saveMessage(InviteMessage msg){
		inviteManager.saveInviteMessage(msg);
		//保存未读数，这里没有精确计算
		ChatContact user = (ChatContact) MyApplication.getInstance().getChatContacts().get("item_apply_verification");
		user.setUnreadCount(user.getUnreadCount() + 1);
	}

	private void initViews() {
		
		noticeUnreadText = (TextView) findViewById(R.id.im_unread_notice_number);
		errorLayout = (RelativeLayout) findViewById(R.id.rl_error_item);
		errorText = (TextView) errorLayout.findViewById(R.id.tv_connect_errormsg);
		
		messageUnreadText = (TextView) findViewById(R.id.im_unread_msg_number);
		addressUnreadText = (TextView) findViewById(R.id.im_unread_address_number);
		
		tabButtons = new Button[3]; 
	    tabButtons[0] = (Button) findViewById(R.id.im_btn_notice);
	    tabButtons[1] = (Button) findViewById(R.id.im_btn_conversation);
	    tabButtons[2] = (Button) findViewById(R.id.im_btn_address);
	    
	    // 把第一个tab设为选中状态
	    tabButtons[0].setSelected(true);
	}
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		
		setContentView(R.layout.im_conversation_home_v2);
	    
		util = new HttpRequester();
		
		initViews();
		
		inviteManager = new ChatMessageManager(this);
	    messageManager = new ContactDao(this);
	    
	    conversationFragment = new ConversationListFragment();
	    addressFragment = new ContactListFragment();
	    noticeFragment = new ReceiveNoticeFragment();
        
	    // The order must stay in line with tabLayoutIds and the tab index in onTabClicked.
	    fragments = new android.support.v4.app.Fragment[] { noticeFragment, conversationFragment, addressFragment };
		pager = (ViewPager)findViewById(R.id.vp_im_home);
		
		adapter = new FragmentsPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new DockPageChangeListener(this));
		
		listener = new HomeClickListener(this);
		for (int i = 0; i < tabLayouts.length; i++) {
			tabLayouts[i] = (LinearLayout) findViewById(tabLayoutIds[i]);
			tabLayouts[i].setOnClickListener(listener);
		}
        
		// Opens on index 2, the contacts fragment.
		pager.setCurrentItem(2);
		
		// run the chat initialisation after a short delay
		Handler postDelay = new Handler();
		// Chat initialisation runs 500 ms after onCreate, on the main thread's handler.
		postDelay.postDelayed(new ChatInitRunnable(this), 500);
		
		backButton = (ImageView)findViewById(R.id.im_fragment_back_home);
		backButton.setOnClickListener(listener);
		newContactButton = (ImageView)findViewById(R.id.im_iv_new_contact);
		newContactButton.setOnClickListener(listener);
	}
    
	/**
	 * conflictHandled is set first, so further conflict intents in onNewIntent do not log out
	 * twice. Both the chat SDK and the application are logged out before the dialog shows.
	 */
	final void onConflict(){
		conflictHandled = true;
		
        EMChatManager.getInstance().logout();
        MyApplication.getInstance().logout();
        if (!isFinishing()) {
            // 显示下线通知对话框
        	try {
                if (conflictBuilder == null) {
                    conflictBuilder = new android.app.AlertDialog.Builder(this);
                } 
                
                conflictBuilder.setTitle("下线通知");
                conflictBuilder.setMessage(R.string.connect_conflict);
                conflictBuilder.setPositiveButton(R.string.ok,
                        new LogoutClickListener(this));
                
                // The dialog cannot be dismissed with back, so the user has to press OK.
                conflictBuilder.setCancelable(false);
                conflictBuilder.create().show();
                // Set only after the dialog is shown. From then on onResume skips badge refreshes
                // and activityResumed.
                isConflict = true;
            } catch (Exception e) {
                Log.e("###", "---------color conflictBuilder error" + e.getMessage());
          }
        }
    }

	/**
	 * A count of zero or less hides the badge with INVISIBLE, which keeps its layout space.
	 */
	public void updateMessageBadge(){
		int messageUnreadCount = MessageHelper.countUnreadConversations();
		if (messageUnreadCount > 0) {
			messageUnreadText.setText(String.valueOf(messageUnreadCount));
			messageUnreadText.setVisibility(View.VISIBLE);
		} else {
			messageUnreadText.setVisibility(View.INVISIBLE);
		}
	}

    /**
     * The friend nickname takes priority over the username. The display name must be non-empty
     * because charAt(0) is read. A leading digit, or a first letter outside a–z after
     * lower-casing, sorts under "#".
     */
    protected void sortContact(ChatContact user) {
		String letter;
		String username = TextUtils.isEmpty(user.getFriendNickname()) ? user.getUsername() : user.getFriendNickname();
		if (Character.isDigit(username.charAt(0))) {			
			user.setSortLetter("#"); 
		} else {
			letter = PinyinUtil.toPinyin(username).substring(0, 1).toUpperCase();
			user.setSortLetter(letter);
			char header = user.getSortLetter().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setSortLetter("#");  
			}
		}
	}
    
    public void updateNoticeBadge(){
    	int noticeUnreadCount = MessageHelper.countUnreadTotal(this);
    	if (noticeUnreadCount > 0) {
    		noticeUnreadText.setText(String.valueOf(noticeUnreadCount));
    		noticeUnreadText.setVisibility(View.VISIBLE);
		} else {
			noticeUnreadText.setVisibility(View.INVISIBLE);
		}
    }

    /**
     * Posts to the UI thread so callers on other threads can use it.
     */
    public void refreshList(){
    	runOnUiThread(new UnreadCountRunnable(this));
    }
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// each call is guarded on its own.
		try {
			unregisterReceiver(conflictReceiver);
		} catch (Exception e) {
		}

		try {
			unregisterReceiver(logoutReceiver);
		} catch (Exception e) {	
		}
		
		if (conflictBuilder != null) {
			conflictBuilder.create().dismiss();
			conflictBuilder = null;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		// This local shadows the field of the same name. The field changes only inside onConflict.
		boolean isConflict = intent.getBooleanExtra("conflict", false);
		if (isConflict && !conflictHandled) {
			onConflict();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(!isConflict){
			updateNoticeBadge();
			updateMessageBadge();
			refreshList();
			EMChatManager.getInstance().activityResumed();
		}
	}
	
	/**
	 * An unknown view id leaves selectedTab at its previous value.
	 */
	public void onTabClicked(View view) {
		switch (view.getId()) {
		case R.id.im_btn_notice:
			selectedTab = 0;
			break;
		case R.id.im_btn_conversation:
			selectedTab = 1;
			break;
		case R.id.im_btn_address:
			selectedTab = 2;
			break;
		}
	    
		// switch the fragment shown in the container
		if(currentTab != selectedTab){
			android.support.v4.app.FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.hide(fragments[currentTab]);	
			if(!fragments[selectedTab].isAdded()){
				trans.add(R.id.im_fragment_container, fragments[selectedTab]);
			}
			trans.show(fragments[selectedTab]).commit();
		}
	    // Button states are updated even when the tab did not change.
	    tabButtons[currentTab].setSelected(false);
		tabButtons[selectedTab].setSelected(true);
		currentTab = selectedTab;
	}
}
