/*
 * Shows the message thread between the current user and one association. Messages are stored
 * locally through AssociationDao and loaded page by page, newest end first, into a LinkedList that
 * backs InterestedBriefAdapter; new text is sent through the Easemob chat SDK. initData finds the
 * association from a notification extra or a Parcelable, zeroes the unread counts, wires the
 * listeners, loads the first page and builds four emoticon pages. A sent message is added and
 * stored as pending, and onSendSuccess or onSendFailed later updates its status. Scrolling idle at
 * the top pulls the next older page, and the new-message receiver is registered only between
 * onResume and onPause.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.InterestedBriefAdapter;
import cn.renvarel.infoplatform.gdut.association.adapter.InterestedItemCallback;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionPagerAdapter;
import cn.renvarel.infoplatform.gdut.interaction.widget.ExpandGridView;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BriefInterestedActivity extends Activity implements OnClickListener, OnScrollListener, InterestedItemCallback {
	private View backButton;
	private View rightButton; // 社团名片入口
	private TextView titleView; // 显示社团名

	ListView messageList; // 显示消息
	EditText inputField; // 消息输入框

	ImageView emoticonsNormalButton; // 表情按钮
	ImageView emoticonsCheckedButton; // 表情被选中按钮

	private ViewPager emoticonPager; // 表情显示界面
	View moreView;							// 表情面板容器
	private View sendButton; // 发送按钮

	InterestedBriefAdapter messageAdapter;

	AssociationDao associationDao;

	private InputMethodManager inputMethodManager;

	/**
	 * Kept oldest first: older pages are inserted at index 0 and sent or unread messages are
	 * appended at the end, so the newest message shows at the bottom.
	 */
	LinkedList messages; // 消息列表内容
	private List emoticonNames;
	/**
	 * Refers only to the most recent outgoing item, because each send replaces it.
	 */
	ActivityTitle pendingMessage;
	Association association;			
	private UserInfo currentUser;
	String userId;
	private Intent intent;
	EMConversation conversation;
	
	/**
	 * Read once in initData. Rows added afterwards are counted in loadedCount instead, so
	 * totalCount + loadedCount is what the scroll check compares messages.size() against.
	 */
	private int totalCount = 0;		// 本地保存的文章总数
	private int loadedCount = 0;	// 加载的文章总数
	/**
	 * Number of pages read so far. loadOlderMessages increments it before computing the offset, so
	 * the first call reads page 1 from the end.
	 */
	private int pageIndex = 0;		// 每页的编号
	private final int pageSize = 20; // 每页加载的数量
	
	/**
	 * Index of the first visible list row as reported by onScroll, not a pixel offset; 0 means the
	 * list is at its top.
	 */
	private int scrollY = 0;		// 第一个可见项的位置
	
	private IntentFilter messageFilter;
	private AssoMessageReceiver messageReceiver;

	/**
	 * Empty text is ignored. The item is shown and stored with index 1 before the network send and
	 * keeps it until onSendSuccess sets 0 or onSendFailed sets 2. The chat message id becomes the
	 * local row's aaId, so both refer to the same message.
	 */
	private void sendMessage(final String messageContent) {
		if (messageContent.length() > 0) {
			final EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			pendingMessage = new ActivityTitle();
			message.setAttribute("msgType", 6);
			message.setAttribute("asso_no", association.getAssoNo());
			message.setAttribute("edit_time", DateUtil.currentDateTime());
			final TextMessageBody txtBody = new TextMessageBody(messageContent);
			message.addBody(txtBody);
			pendingMessage.setAaId(message.getMsgId());
			pendingMessage.setAssoNo(association.getAssoNo());
			pendingMessage.setContentUrl(messageContent);
			pendingMessage.setEditTime(DateUtil.currentDateTime());
			pendingMessage.setNewState(2);
			pendingMessage.index = 1;	// 标记为发送中
			messages.add(pendingMessage);
			// Counted so that onScrollStateChanged still accounts for rows stored after totalCount
			// was read.
			loadedCount++;
			messageAdapter.notifyDataSetChanged();
			// Scrolls to the new item at the bottom.
			messageList.setSelection(messageList.getCount() - 1);
			associationDao.insertArticle(pendingMessage, userId);
			SendMessageTask sendMessageTask = new SendMessageTask(this, message);
			sendMessageTask.execute();
		}
	}

	/**
	 * Builds one grid of up to 20 emoticon names plus a trailing delete entry. For page 3 of the
	 * 69 names, end is 80 and is clamped to 69, so the page takes the last 9 names. A start index
	 * past the list size would make subList throw.
	 */
	private View createEmoticonPage(int position) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gridview = (ExpandGridView) view.findViewById(R.id.gridview);
		List<String> subList = new ArrayList<String>();
		int startIndex = position * 20;
		int endIndex = (position + 1) * 20;
		endIndex = (endIndex > emoticonNames.size()) ? emoticonNames.size() : endIndex;
		subList.addAll(emoticonNames.subList(startIndex, endIndex));
		subList.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1, subList);
		gridview.setAdapter(expressionAdapter);

		gridview.setOnItemClickListener(new SmileGridClickListener(this, expressionAdapter));
		return view;
	}
	
	// 进入私信页面时根据社团id读取社团资料
	Association fetchAssociation(String assoNo) {
		Association res = null;
		HttpRequester request = new HttpRequester();
		String[] param = {"asso_no"};
		String[] value = {assoNo};
		String url = "http://api.example/index.php/association_c/getOneAssociationInfor";
		String serverMsg = request.sendRequest(param, value, url);
		if(serverMsg != null && serverMsg.length() > 25) {
			JSONObject serverResult;
			try {
				serverResult = new JSONObject(serverMsg);
				res = new Association();
				res.setAssoNo(serverResult.getString("asso_no"));
				if(serverResult.has("asso_hxid"))
					res.hxId = serverResult.getString("asso_hxid");
				res.setName(serverResult.getString("asso_name"));
				res.setHeadUrl(serverResult.getString("asso_headurl"));
				res.setDescription(serverResult.getString("asso_introdution"));
				res.setType(serverResult.getInt("asso_type"));
				res.setRegisterTime(serverResult.getString("register_time"));
				res.setAttentionNum(serverResult.getInt("attention_num"));
				// is_top arrives as an integer, and only 1 counts as top.
				res.setTop(serverResult.getInt("is_top") == 1);
			}catch(JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return res;
	}
	
	final void hideKeyboard() {
		inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getApplicationWindowToken(), 0);
	}

	private void showKeyboard() {
		inputMethodManager.showSoftInput(inputField, InputMethodManager.SHOW_FORCED);
	}
	
	// 分页加载消息
	private int loadOlderMessages() {
		List<ActivityTitle> olderMessages;
		int count = 0;
		pageIndex++;
		if((totalCount - pageIndex * pageSize) < 0) {		// 超过消息总量时，只加载剩余的消息
			olderMessages = associationDao.getArticles(totalCount - pageIndex * pageSize, totalCount - pageIndex * pageSize + pageSize, association.getAssoNo(), userId);
		} else {
			olderMessages = associationDao.getArticles(totalCount - pageIndex * pageSize, pageSize, association.getAssoNo(), userId);
		}
		messages.addAll(0, olderMessages);
		count = olderMessages.size();
		messageAdapter.notifyDataSetChanged();
		return count;
	}

	/**
	 * Appends as many of the latest stored rows as the unread count says, then sets that count to
	 * 0 so a later call does not append the same rows again.
	 */
	final void loadAllMessages() {
		final int messageCount = associationDao.getUnreadCount(association.getAssoNo(), userId);
		final List<ActivityTitle> passedMessages = associationDao.getLatestArticles(association.getAssoNo(), messageCount, userId);
		messages.addAll(passedMessages);
		loadedCount += messageCount;
		associationDao.setUnreadCount(association.getAssoNo(), 0, userId);				// 设置未读消息数目
		messageAdapter.notifyDataSetChanged();
	}
	
	// 生成表情图片文件名列表
	public List createEmoticonNames(final int size) {
		List<String> res = new ArrayList<String>();
		for(int i=1; i <= size; i++) {
			String name = "ee_" + i;
			res.add(name);
		}
		return res;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_brief_interested_activity);
		// bindViews must run first, because initData attaches listeners and adapters to the views
		// it finds.
		bindViews();
		initData();
	}
	
	void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		rightButton = findViewById(R.id.llyt_title_bar_right_one);
		titleView = (TextView) findViewById(R.id.tv_title_bar_module_name);
		messageList = (ListView) findViewById(R.id.lv_association_brief_interested);
		
		inputField = (EditText) findViewById(R.id.et_sendmessage);
		sendButton = findViewById(R.id.btn_send);
		
		emoticonsNormalButton = (ImageView) findViewById(R.id.iv_emoticons_normal);
		emoticonsCheckedButton = (ImageView) findViewById(R.id.iv_emoticons_checked);
		
		moreView = findViewById(R.id.more);
		
		emoticonPager = (ViewPager) findViewById(R.id.vPager);
	}
	
	// 发送消息失败
	@Override
	public void onSendFailed(ActivityTitle message) {
		// Marks the item failed (index 2), redraws it and writes the status back to the database.
		message.index = 2;
		messageAdapter.notifyDataSetChanged();
		associationDao.updatePublishStatus(message);
	}

	@Override
	public void onSendSuccess(ActivityTitle message, EMMessage emMessage) {
		// The message joins the local chat conversation only after a successful send; index 0 then
		// marks it as sent.
		conversation.addMessage(emMessage);
		message.index = 0;				// 更新发布状态
		messageAdapter.notifyDataSetChanged();
		associationDao.updatePublishStatus(message);
	}
	
	void initData() {
		intent = getIntent();
		associationDao = AssociationDao.getInstance(this);
		String source = intent.getStringExtra("from");			// 找出来源于哪里
		
		// 如果是从通知栏跳转至此，则只拿社团id,然后从数据库取得信息
		if("notification".equals(source)) {
			String assoNo = intent.getStringExtra("asso_no");
			association = associationDao.getAssociation(assoNo);
		} else {
			association = intent.getParcelableExtra("association");
		}
		// 应该是用户本人的id
		currentUser = MyApplication.getInstance().getUserInfo();
		userId = currentUser.getUserNo();
		
		// The conversation is keyed by association number, and both the SDK's and the database's
		// unread counts are zeroed on opening.
		conversation = EMChatManager.getInstance().getConversation(association.getAssoNo());
		conversation.resetUnsetMsgCount();				 // 将未读消息数目置0
		associationDao.setUnreadCount(association.getAssoNo(), 0, userId);
		
		// 设置及过滤消息广播
		messageReceiver = new AssoMessageReceiver(this);
		// The filter is only built here; onResume does the registering.
		messageFilter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		messageFilter.setPriority(5);
		
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		
		titleView.setText(association.getName());
		messages = new LinkedList();
		
		// Must be read before the loadOlderMessages call below, which computes its offsets from
		// it.
		totalCount = associationDao.countArticles(association.getAssoNo(), userId);		// 从数据库查找此社团消息数目
		
		messageAdapter = new InterestedBriefAdapter(this, messages, association);
		
		messageList.setOnScrollListener(this);
		messageList.setOnTouchListener(new BriefInterestedTouchListener(this));
		messageList.setOnItemClickListener(new BriefInterestedItemClickListener(this));
		messageList.setAdapter(messageAdapter);
		// Loads the first page of the newest messages, then scrolls to the bottom.
		loadOlderMessages();
		messageList.setSelection(messageAdapter.getCount());
		
		emoticonsNormalButton.setOnClickListener(this);
		emoticonsCheckedButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		inputField.setOnTouchListener(new BriefInterestedEditTouchListener(this));
		
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// 69 names at 20 per page fill the four pages built below.
		emoticonNames = createEmoticonNames(69);
		List<View> views = new ArrayList<View>();
		View gv1 = createEmoticonPage(0);
		View gv2 = createEmoticonPage(1);
		View gv3 = createEmoticonPage(2);
		View gv4 = createEmoticonPage(3);
		views.add(gv1);
		views.add(gv2);
		views.add(gv3);
		views.add(gv4);
		emoticonPager.setAdapter(new ExpressionPagerAdapter(views));
	}
	
	/**
	 * Closes the emoticon panel if it is open and restores the normal emoticon icon, then scrolls
	 * to the latest message and opens the keyboard.
	 */
	public void editTouch(View v) {
		if (moreView.getVisibility() == View.VISIBLE) {
			moreView.setVisibility(View.GONE);
			emoticonsNormalButton.setVisibility(View.VISIBLE);
			emoticonsCheckedButton.setVisibility(View.GONE);
		}
		messageList.setSelection(messageList.getCount() - 1);
		showKeyboard();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 26 also closes this screen; any other result leaves it open.
		switch(resultCode) {			// 根据返回码判断如何结束页面
			case 26:
				finish();
				break;
		default :
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
			
		case R.id.llyt_title_bar_right_one:
			// The card screen is told it was opened from here, so its message entry finishes back
			// to this screen instead of opening a second thread screen.
			Intent intent = new Intent(this, CallingCardActivity.class);
			intent.putExtra("associationID", association.getAssoNo());
			intent.putExtra("source", "BriefInterestedActivity");
			startActivityForResult(intent, 99);
			break;
			
		// 点击表情按钮	
		case R.id.iv_emoticons_normal:
			// The two emoticon icons swap so only one shows at a time, and the keyboard is hidden
			// while the panel is visible.
			moreView.setVisibility(View.VISIBLE);
			emoticonsNormalButton.setVisibility(View.GONE);
			emoticonsCheckedButton.setVisibility(View.VISIBLE);
			hideKeyboard();
			break;
		
		// 点击输入框按钮
		case R.id.iv_emoticons_checked:
			emoticonsNormalButton.setVisibility(View.VISIBLE);
			emoticonsCheckedButton.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
			showKeyboard();
			break;
			
		// 发送消息
		case R.id.btn_send:
			String s = inputField.getText().toString();
			// Only non-empty text is sent, but the field is cleared either way. The case then
			// falls through into default, which only breaks.
			if(!"".equals(s))
				sendMessage(s);
			inputField.setText("");
			
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with the emoticon panel open only closes the panel, and skipping super keeps the
		// activity open. Any other key, or back with the panel closed, gets the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && moreView.getVisibility() == View.VISIBLE) {
			emoticonsNormalButton.setVisibility(View.VISIBLE);
			emoticonsCheckedButton.setVisibility(View.GONE);
			moreView.setVisibility(View.GONE);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}
	
	@Override
	public void onPause() {
		com.e.a.f.b("BriefInterestedActivity");
		com.e.a.f.a(this);
		// The receiver is registered in onResume. An exception from unregistering is printed and
		// does not stop onPause.
		if(messageReceiver != null) {
			try{
				unregisterReceiver(messageReceiver);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Pairs with the unregister in onPause, so new-message broadcasts reach this screen only
		// while it is in the foreground.
		registerReceiver(messageReceiver, messageFilter);
		com.e.a.f.a("BriefInterestedActivity");
		com.e.a.f.b(this);
		super.onResume();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		scrollY = firstVisibleItem;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling has stopped, row 0 is at the top, and memory holds fewer
		// messages than the database rows (totalCount + loadedCount).
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE && scrollY == 0 && messages.size() < (totalCount + loadedCount)) {
			int index = loadOlderMessages();
			// Selecting the number of prepended rows puts the former top row back at the top. For
			// example, after 20 inserted rows, row 20 is selected.
			messageList.setSelection(index);		// 设置列表加载以后的位置
		}
	}
	
}
