/*
 * Runs a one-to-one chat. onCreate reads the partner's id, name, header and keyword from the
 * launching Intent, starts a ChattingLoadThread and then builds the views. Loading and sending
 * each run on their own thread, at most one of each at a time, and both report to a main-thread
 * handler backed by ChattingHandlerCallback. Every touch-down hides the keyboard before normal
 * dispatch. On destroy it sets AttentionListActivity.needRefresh so the attention list reloads
 * when it resumes.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.adapter.ChatAdapter;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.session.Toaster;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.interaction.widget.MultifunctionListView;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import java.util.ArrayList;

public class ChattingActivity extends Activity {

	private ImageButton backButton;
	private Button sendButton;
	
	private TextView titleText;
	MultifunctionListView chatListView;
	
	private EditText inputEdit;
	
	RelativeLayout loadingLayout;
	private ImageView loadingImage;
	private TextView loadingTips;
	
	private UserInfo currentUser;
	private ArrayList messages;
	String toUserId;
	/**
	 * Passed unchanged to every load thread; starts out empty.
	 */
	String messageText = "";
	private String userName;
	private String keyword;
	private String toUserHeader;

    ChatAdapter chatAdapter;
	
	Toaster toaster;
	LoadingDialog loadingDialog;
	
	private InputMethodManager inputMethodManager;

	private ChattingLoadThread loadThread;
	private ChattingSendThread sendThread;
	
	/**
	 * Handler(Callback) binds to the looper of the thread that creates the activity, so the
	 * callback runs on the main thread and may touch views.
	 */
	private Handler handler = new Handler(new ChattingHandlerCallback(this));
	static boolean isActive = false;
	private ChattingPushReceiver receiver;
	
	private void initHelpers() {
		toaster = new Toaster(this);
		loadingDialog = new LoadingDialog(this);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	private void registerPushReceiver() {
		receiver = new ChattingPushReceiver(this);
		IntentFilter filter = new IntentFilter("com.baidu.android.pushservice.action.MESSAGE");
		registerReceiver(receiver, filter);
	}

	private void initIntentData() {
		toUserId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");
		toUserHeader = getIntent().getStringExtra("toUserHeader");
		keyword = getIntent().getStringExtra("keyword");
		currentUser = MyApplication.getInstance().getUserInfo();
		
		initMessages();
		// The first load passes page "1" and shows the dialog; reloadMessages passes "2" instead.
		loadMessages(true, "1");
	}

	private void initMessages() {
		messages = new ArrayList();
	}
	
	private void initViews() {
		initButtons();
		initTitle();
		initChatList();
		initInput();
		initLoadingViews();
		
		showLoadingState();
	}
	
	private void initButtons() {
		backButton = (ImageButton) findViewById(R.id.btn_chatting_back);
		backButton.setOnClickListener(new ChattingBackClickListener(this));
		
		sendButton = (Button) findViewById(R.id.btn_chatting_send);
		sendButton.setOnClickListener(new ChattingActionClickListener(this));
	}
	
	private void initTitle() {
		titleText = (TextView) findViewById(R.id.tv_chatting_title);
		// With no userName extra, the title keeps the layout's own text.
		if (userName != null)
			titleText.setText(userName);
	}
	
	private void initChatList() {
		chatListView = (MultifunctionListView) findViewById(R.id.lv_chatting_chat_msg_list);
		// Needs currentUser plus toUserHeader from initIntentData, and wraps the same messages
		// list that initMessages created.
		chatAdapter = new ChatAdapter(this, messages, currentUser.getUserNo(), currentUser.getAvatar(), toUserHeader);
		chatListView.setAdapter(chatAdapter);
	}
	
	private void initInput() {
		inputEdit = (EditText) findViewById(R.id.et_chatting_input_reply);
		inputEdit.setHint("有什么话要说…");
	}
	
	private void initLoadingViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_chatting_loading_page);
		loadingImage = (ImageView) findViewById(R.id.iv_chatting_loading_page_image);
		loadingTips = (TextView) findViewById(R.id.tv_chatting_loading_page_tips);
	}
	
	private void showLoadingState() {
		hideChatListView();
		hideLoadingImage();
		hideLoadingTips();
		showLoadingLayout();
	}
	
	final void showChatList() {
		showChatListView();
		hideLoadingImage();
		hideLoadingTips();
		hideLoadingLayout();
	}
	
	/**
	 * Switches back to the loading view and loads with page "2" and the dialog. If a load is still
	 * running, only the view changes.
	 */
	final void reloadMessages() {
		showLoadingState();
		loadMessages(true, "2");
	}
	
	/**
	 * Error-style view: the list is hidden and the loading layout shows its image and tip text.
	 */
	final void showLoadingImageState() {
		hideChatListView();
		showLoadingImage();
		showLoadingTips();
		showLoadingLayout();
	}
	
	private void showChatListView() {
		chatListView.setVisibility(View.VISIBLE);
	}
	
	private void hideChatListView() {
		chatListView.setVisibility(View.GONE);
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
	 * The input is trimmed first, so text made only of whitespace counts as empty and triggers the
	 * toast. A press while a send thread is alive is dropped without feedback, and the input is
	 * not cleared here.
	 */
	final void sendMessage() {
		String content = getInputText();
		if (content == null || content.equals("")) {
			toaster.showToast("难道没什么话想对我说了吗？");
			return;
		}
		
		if (sendThread == null || !sendThread.isAlive()) {
			sendThread = new ChattingSendThread(this, currentUser.getUserNo(), toUserId, InteractionUtils.getTimestamp(),
					content, handler);
			sendThread.start();
		}
	}
	
	/**
	 * Same single-thread guard as sending: while a load is alive, the call neither starts a thread
	 * nor shows the dialog.
	 */
	final void loadMessages(boolean showDialog, String pageIndex) {
		if (loadThread == null || !loadThread.isAlive()) {
			loadThread = new ChattingLoadThread(this, currentUser.getUserNo(), toUserId, keyword, messageText, pageIndex,
					handler);
			loadThread.start();
			
			if (showDialog && !isFinishing() && !loadingDialog.isShowing())
				loadingDialog.show();
		}
	}
	
	/**
	 * Passes the item count as the position so the list moves to its end.
	 */
	final void scrollToBottom() {
		chatListView.setSelection(chatListView.getCount());
	}
	
	public void clearInputFocus() {
		inputEdit.clearFocus();
	}
	
	/**
	 * Despite its name, this sets the tip text on the loading page, not the title.
	 */
	public void setTitleTips(String tips) {
		loadingTips.setText(tips);
	}
	
	private String getInputText() {
		return inputEdit.getText().toString().trim();
	}
	
	public void clearInput() {
		inputEdit.setText(null);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Every touch-down anywhere, the send button included, first clears input focus and hides
		// the keyboard. The event is then dispatched as usual, so clicks still work.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			clearInputFocus();
			hideInputMethod(getCurrentFocus());
		}

		return super.dispatchTouchEvent(event);
	}
	
	public void hideInputMethod(View reply) {
		// getCurrentFocus() can return null; the input field's window token then stands in, since
		// it belongs to the same window.
		if (reply == null)
			reply = inputEdit;
        inputMethodManager.hideSoftInputFromWindow(reply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.interaction_activity_chatting);
		
		// Helpers come first because loadMessages, called from initIntentData, shows
		// loadingDialog. The Intent data must come before the views because the adapter needs the
		// message list and header. The load result is handled through the main-thread queue after
		// onCreate returns.
		initHelpers();
		registerPushReceiver();
		initIntentData();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// AttentionListActivity.onResume reads this static flag, so leaving a chat reloads the
		// first page of that list.
		AttentionListActivity.needRefresh = true;
		unregisterReceiver(receiver);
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
}
