/*
 * Base screen for an item's detail page: a pull-to-refresh dialogue list, a reply bar with text,
 * voice and image options, a paged emoji panel, and a full-page loading view. Subclasses supply
 * the data work through the abstract hooks, and the list's listener objects call back into them.
 * onCreate must run in order: content view, then helpers, then Intent extras, then views, because
 * the views read pageId, sessionId and fileHelper. The package-private emoji and reply fields are
 * shared with the listener classes in this package, which change them directly.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.file.PhotoPathHelper;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.ExpressionPagerAdapter;
import cn.renvarel.infoplatform.gdut.interaction.session.InteractionUtils;
import cn.renvarel.infoplatform.gdut.interaction.widget.ExpandGridView;
import cn.renvarel.infoplatform.gdut.interaction.widget.MultifunctionListView;
import cn.renvarel.infoplatform.gdut.interaction.widget.VoiceRecorder;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.ShareHelper;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: BaseDetailActivity
 */
public abstract class BaseDetailActivity extends Activity implements
        View.OnClickListener {

    /**
     * Keys read from the launching Intent; the position key is also reused as the extra name in
     * both count broadcasts.
     */
    private final static String EXTRA_POSITION = "position";
    private final static String EXTRA_PAGE_ID = "pageId";
    private final static String EXTRA_FROM     = "from";
    
    private InputMethodManager inputMethodManager;
    private ShareHelper shareHelper;
    private PhotoPathHelper fileHelper;
    private UserInfo currentUser;
    
    private String shareTitle;
    private String shareUrl;
    /**
     * Stays -1 when the Intent has no position extra, and that -1 is then what the count
     * broadcasts carry.
     */
    private int position;
    private int pageId;
    private String sessionId;
    private String fromSource;
    
    private ImageButton backButton;
    private ImageButton shareButton;
    private ImageButton addVoiceButton;
    private ImageButton addImageButton;
    private Button releaseButton;
    
    private MultifunctionListView dialogueList;
    /**
     * Package-private so the emoji and touch listener classes can append to it, edit it and focus
     * it.
     */
    EditText replyInput;
    private VoiceRecorder voiceRecorder;
    private LinearLayout replyLayout;
    /**
     * True while the voice recorder replaces the text reply row; flipped only by toggleVoiceInput.
     */
    private boolean voiceMode = false;
    
    private RelativeLayout loadingLayout;
    private ImageView loadingImage;
    private TextView loadingTips;
    
    ImageView emojiNormalIcon;
    ImageView emojiCheckIcon;
    View emojiLayout;
    private List emojiList;
    private ViewPager facePager;
    
    private RelativeLayout addVoiceLayout;
    private RelativeLayout addImageLayout;
    /**
     * Starts true and, as toggleImagePanel uses it, means the next toggle opens the image panel,
     * not that it is showing.
     */
    boolean imagePanelShown = true;
    /**
     * Static, so one flag is shared by every detail screen in the process.
     */
    public static boolean needRefresh = false;
    
    /**
     * Called when the release button is clicked.
     */
    public abstract void onRelease();
    
    public abstract void onSubmit(String content, String path);
    
    /**
     * Called through DialogueRefreshListener when the list is pulled down; finishRefresh tells the
     * list the refresh is over.
     */
    public abstract void onRefresh();

    /**
     * Called through DialogueLoadMoreListener when the list is pulled up; finishLoadMore is the
     * matching completion call.
     */
    public abstract void onLoadMore();

    private void share() {
    	// Falls back to a fixed download page when setShareInfo gave no URL; the same URL and
    	// title are each passed twice to ShareHelper.
    	String url = TextUtils.isEmpty(shareUrl) ? "http://share.example/download/app_download.html" : shareUrl;
    	shareHelper.share(getShareTitle(),"这内容挺有趣，你也来看看咯~",url,
    			url,getShareTitle());
    }
    
    private void toggleVoiceInput() {
    	// Flips the mode first, then sets each view to match it: in voice mode the text row and
    	// release button go and the recorder shows, and the button icon changes to offer a return
    	// to text.
    	voiceMode = !voiceMode;
    	if (voiceMode) {
    		if (replyLayout.getVisibility() == View.VISIBLE) {
    			replyLayout.setVisibility(View.GONE);
    		}
    		if (voiceRecorder.getVisibility() == View.GONE) {
    		}
            voiceRecorder.setVisibility(View.VISIBLE);
            if (releaseButton.getVisibility() == View.VISIBLE) {
            	releaseButton.setVisibility(View.GONE);
            }
    		addVoiceButton.setBackgroundResource(R.drawable.interaction_ic_add_text);
    	} else {
    		if (replyLayout.getVisibility() == View.GONE) {
    			replyLayout.setVisibility(View.VISIBLE);
    		}
    		if (voiceRecorder.getVisibility() == View.VISIBLE) {
    		}
    		voiceRecorder.setVisibility(View.GONE);
    		if (releaseButton.getVisibility() == View.GONE) {
    			releaseButton.setVisibility(View.VISIBLE);
            }
    		addVoiceButton.setBackgroundResource(R.drawable.interaction_ic_add_voice);
    	}
    }

    private void toggleImagePanel() {
        // Opening hides the voice panel if it is on screen, shows the image panel and hides the
        // keyboard via the reply input's window token.
        if (imagePanelShown) {
            if (addVoiceLayout.isShown()) {
                addVoiceLayout.setVisibility(View.GONE);
            }
            addImageLayout.setVisibility(View.VISIBLE);
			hideInputMethod(null);
			imagePanelShown = false;
        } else {
        	// Closing while the voice panel is on screen swaps to the image panel instead;
        	// otherwise the image panel is hidden. Either way the next toggle opens again.
        	if (addVoiceLayout.isShown()) {
        		addVoiceLayout.setVisibility(View.GONE);
        		addImageLayout.setVisibility(View.VISIBLE);
			} else {
    			addImageLayout.setVisibility(View.GONE);
			}
            imagePanelShown = true;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each finger-down anywhere first drops reply focus and hides the keyboard. Dispatch then
        // goes on, so a tap on the reply input still reaches ReplyInputTouchListener, which shows
        // the keyboard again.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            clearReplyFocus();
            hideInputMethod(getCurrentFocus());
        }
        return super.dispatchTouchEvent(ev);
    }
    
	public void scrollToBottom() {
		dialogueList.scrollToBottom();
	}
	
	/**
	 * 显示对话记录列表状态
	 */
	public void showDialogueState() {
		// Shows the list and hides all three loading views, so the list is the only content
		// visible.
		showDialogueList();
		hideLoadingImage();
		hideLoadingTips();
		hideLoadingLayout();
	}
	
	/**
	 * 加载结束，显示对话记录列表
	 */
	public void finishLoading() {
		showDialogueState();
	}

	/**
	 * 显示整页加载项状态
	 */
	public void showLoadingState() {
		// Only the loading container is shown; its image and tips stay hidden.
		hideDialogueList();
		hideLoadingImage();
		hideLoadingTips();
		showLoadingLayout();
	}
    
    /**
     * @return the sessionId
     */
    public String getSessionId() {
        return sessionId;
    }
    
  //隐藏输入法
    public void hideInputMethod(View view) {
    	// With null, the reply input's window token is used, so callers without a focused view can
    	// still close the keyboard.
    	if (view == null) {
			view = replyInput;
		}
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void finishRefresh() {
        dialogueList.onRefreshComplete();
    }

    public void finishLoadMore() {
        dialogueList.onLoadMoreComplete();
    }

    // 获取要回复的文本
    public String getReplyText() {
        
        // Trimmed, so input holding only whitespace comes back as an empty string.
        return replyInput.getText().toString().trim();
    }
    
    // 清空回复输入框文字
    public void clearReplyInput() {
    	replyInput.setText(null);
    }
    
    // 回复输入框获取焦点
    public void requestReplyFocus() {
    	replyInput.requestFocus();
    }
    
    // 回复输入框清除焦点
    public void clearReplyFocus() {
    	replyInput.clearFocus();
    }
    
    // 返回Intent传入的position
    public int getPosition() {
    	return position;
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        // One listener for all the bar buttons and both emoji icons, chosen by view id; any other
        // id does nothing.
        switch (v.getId()) {
            case R.id.btn_item_detail_back:
                goBack();
                break;
            case R.id.btn_item_detail_share:
            	share();
                break;
            case R.id.btn_item_detail_add_voice:
            	toggleVoiceInput();
            	break;
            case R.id.btn_item_detail_add_image:
            	toggleImagePanel();
            	break;
            // Opens the emoji panel and swaps the icon pair so the check icon is visible;
            // EmojiItemClickListener only accepts taps while it is.
            case R.id.iv_interation_emoji_normal:
                emojiLayout.setVisibility(View.VISIBLE);
                emojiNormalIcon.setVisibility(View.GONE);
                emojiCheckIcon.setVisibility(View.VISIBLE);
                hideInputMethod(v);
                break;
            // Closes the panel, restores the normal icon and brings the keyboard back for typing.
            case R.id.iv_interation_emoji_check:
                emojiNormalIcon.setVisibility(View.VISIBLE);
                emojiCheckIcon.setVisibility(View.GONE);
                emojiLayout.setVisibility(View.GONE);
                showKeyboard();
                break;
            case R.id.btn_item_detail_release:
                onRelease();
                break;
            default:
                break;
        }
    }

	/**   
	 * 初始化工具类
	 */
	private void initHelpers(Bundle inBundle) {
		// ShareHelper gets the saved-state bundle, so it is built from onCreate's argument.
		fileHelper = new PhotoPathHelper(this);
		shareHelper = new ShareHelper(this, getIntent(), this, inBundle);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	/**
	 * Builds names ee_1 up to ee_size; for size 69 that gives ee_1 through ee_69, and size 0 or
	 * less gives an empty list.
	 */
	public List buildEmojiList(int size) {
		List resList = new ArrayList<String>();
		for (int i = 1; i <= size; i++) {
			resList.add("ee_" + i + "");
		}
		return resList;
	}
	
    /**
     * 显示回复框的键盘
     */
    public void showKeyboard() {
    	// SHOW_FORCED asks for the keyboard even though the request did not come from the user
    	// focusing the field.
    	inputMethodManager.showSoftInput(replyInput, InputMethodManager.SHOW_FORCED);
    }
    
	/**
	 * 设置对话列表的适配器
	 *
	 * @param adapter
	 */
	public void setDialogueAdapter(BaseAdapter adapter) {
		dialogueList.setAdapter(adapter);
	}
	
	/**
	 * 设置回复框的提示语
	 *
	 * @param hint
	 */
	public void setReplyHint(String hint) {
		replyInput.setHint(hint);
	}
	
	private void setShareTitle(String title) {
		shareTitle=title;
	}
	
	private void setShareUrl(String url) {
		shareUrl = url;
	}

	private void goBack() {
        onBackPressed();
    }
    
    private String getShareTitle() {
    	return shareTitle;
    }
    
    public void setShareInfo(String title,String shareUrl) {
    	// An empty or null title is replaced with a fixed app title; an empty URL is left for
    	// share() to replace.
    	setShareTitle(TextUtils.isEmpty(title)?"广工校园通":title);
    	setShareUrl(shareUrl);
    }

	/**   
	 * 读取Intent附带的Extra数据
	 */
	private void readIntentExtras() {
		// Both ints default to -1 when the extra is absent.
		position	= getIntent().getIntExtra(EXTRA_POSITION,-1);
		pageId 		= getIntent().getIntExtra(EXTRA_PAGE_ID, -1);
		// The session id also names the voice recording file in initVoiceRecorder, so it has to be
		// set before initViews runs.
		sessionId = InteractionUtils.getTimestamp();
		fromSource 	= getIntent().getStringExtra(EXTRA_FROM);
		
		// Sends the read-count broadcast half a second after creation, on a Handler made on the
		// thread running onCreate.
		new Handler().postDelayed(new ReadCountTask(this), 500);
		// The user is read once at creation; getUserNo and getNickname use this snapshot.
		currentUser = MyApplication.getInstance().getUserInfo();
	}

	/**   
	 * 初始化所有View对象
	 */
	private void initViews() {
		// initButtons must run before hideAddVoiceButton, which uses the button it looks up.
		initButtons();
		initDialogueList();
		initReplyInput();
		replyLayout = (LinearLayout) findViewById(R.id.llyt_interaction_reply);
		
		initVoiceLayouts();
		initVoiceRecorder();
		initLoadingViews();
		// The voice toggle button starts hidden, so the screen opens in text mode.
		hideAddVoiceButton();
		initEmojiViews();
	}
	
	private void initEmojiViews() {
		emojiNormalIcon = (ImageView) findViewById(R.id.iv_interation_emoji_normal);
		emojiCheckIcon = (ImageView) findViewById(R.id.iv_interation_emoji_check);
		emojiNormalIcon.setOnClickListener(this);
		emojiCheckIcon.setOnClickListener(this);
		emojiLayout = findViewById(R.id.llyt_interaction_emoji);
		// 69 emoji names split over four pages of 20.
		emojiList = buildEmojiList(69);
		
		List<View> gvList = new ArrayList<View>();
		// Pages 0 to 2 hold 20 emojis each (ee_1–ee_20, ee_21–ee_40, ee_41–ee_60); page 3 holds
		// the last nine, ee_61–ee_69.
		View icon1 = createEmojiPage(0);
		View icon2 = createEmojiPage(1);
		View icon3 = createEmojiPage(2);
		View icon4 = createEmojiPage(3);
		gvList.add(icon1);
		gvList.add(icon2);
		gvList.add(icon3);
		gvList.add(icon4);

		facePager = (ViewPager) findViewById(R.id.llyt_interaction_face_vPager);
		ExpressionPagerAdapter pagerAdapter = new ExpressionPagerAdapter(
				gvList);
		facePager.setAdapter(pagerAdapter);
	}
	
	/**   
	 * 初始化按钮
	 */
	private void initButtons() {
		
		backButton = (ImageButton) findViewById(R.id.btn_item_detail_back);
		backButton.setOnClickListener(this);
	
		shareButton = (ImageButton) findViewById(R.id.btn_item_detail_share);
		shareButton.setOnClickListener(this);
		
		addVoiceButton = (ImageButton) findViewById(R.id.btn_item_detail_add_voice);
		addVoiceButton.setOnClickListener(this);
		
		addImageButton = (ImageButton) findViewById(R.id.btn_item_detail_add_image);
		addImageButton.setOnClickListener(this);
		
		releaseButton = (Button) findViewById(R.id.btn_item_detail_release);
		releaseButton.setOnClickListener(this);
	}
	
	private void hideAddVoiceButton() {
		addVoiceButton.setVisibility(View.GONE);
	}
    
    /**   
	 * 初始化列表相关View
	 */
	private void initDialogueList() {
		dialogueList = (MultifunctionListView) findViewById(R.id.lv_item_detail_dialogue_list);
		// Any touch on the list hides the keyboard and closes the emoji panel.
		dialogueList.setOnTouchListener(new HideKeyboardTouchListener(this));
		// pageId goes to the list along with the listener, so readIntentExtras must already have
		// run.
		dialogueList.setOnRefreshListener(new DialogueRefreshListener(this),
                pageId);
		dialogueList.setOnPullUp2RefreshListener(new DialogueLoadMoreListener(this));
	}
	
	private void showDialogueList() {
		dialogueList.setVisibility(View.VISIBLE);
	}
	
	private void hideDialogueList() {
		dialogueList.setVisibility(View.GONE);
	}
	
	/**
	 * 初始化回复输入框
	 */
	private void initReplyInput() {
		replyInput = (EditText) findViewById(R.id.et_item_detail_input_reply);
		replyInput.setOnTouchListener(new ReplyInputTouchListener(this));
		replyInput.setOnClickListener(new ReplyInputClickListener(this));
	}
	
	private void initVoiceLayouts() {
		addVoiceLayout = (RelativeLayout) findViewById(R.id.rl_item_detail_bottom_add_voice);
		addImageLayout = (RelativeLayout) findViewById(R.id.rl_item_detail_bottom_add_image);
	}
	
	private void initVoiceRecorder() {
		voiceRecorder = (VoiceRecorder) findViewById(R.id.vr_item_detail_send_voice);
		// When recording ends, the recorder's callback goes to a DialogListenerAdapter bound to
		// this activity.
		voiceRecorder.setOnRecordFinishedListenter(new DialogListenerAdapter(this));
        // The file path comes from the session id, so each screen instance records to its own
        // path.
        voiceRecorder.setVoiceFilePath(fileHelper.getVoiceFilePath(sessionId));
	}
	
    /**
	 * 初始化整页加载项
	 */
	private void initLoadingViews() {
		loadingLayout = (RelativeLayout) findViewById(R.id.rl_item_detail_loading_page);
		loadingImage = (ImageView) findViewById(R.id.iv_item_detail_loading_page_image);
		loadingTips = (TextView) findViewById(R.id.tv_item_detail_loading_page_tips);
	}
	
	private void showLoadingLayout() {
		loadingLayout.setVisibility(View.VISIBLE);
	}
	
	private void hideLoadingLayout() {
		loadingLayout.setVisibility(View.GONE);
	}
	
	private void hideLoadingImage() {
		loadingImage.setVisibility(View.GONE);
	}
	
	private void hideLoadingTips() {
		loadingTips.setVisibility(View.GONE);
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.interaction_activity_item_detail);
        
        // fileHelper and inputMethodManager must exist before initViews and the click handlers use
        // them.
        initHelpers(savedInstanceState);
        readIntentExtras();
        initViews();

    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back while the emoji panel is open only closes the panel and resets the icons; super is
		// skipped, so the activity stays open.
		if (KeyEvent.KEYCODE_BACK == keyCode && emojiLayout.getVisibility() == View.VISIBLE) {
				emojiNormalIcon.setVisibility(View.VISIBLE);
				emojiCheckIcon.setVisibility(View.GONE);
				emojiLayout.setVisibility(View.GONE);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returned only on the emoji-closing path.
		return false;
	}

	/**
	 * Gives listener code the activity as a Context.
	 */
	public Context getContext() {
		return this;
	}
	
	private View createEmojiPage(int position) {
		View view = View.inflate(this, R.layout.expression_gridview, null);
		ExpandGridView gv = (ExpandGridView) view.findViewById(R.id.gridview);

		List<String> list = new ArrayList<String>();
		// Takes the slice [position*20, (position+1)*20) of emojiList; for position 3 that is 60
		// to 80.
		int startIndex = position * 20;
		int endIndex = (position + 1) * 20;
		// Clamps the end to the list size, so page 3 becomes subList(60, 69), nine entries.
		if (endIndex > emojiList.size()) {
			endIndex = emojiList.size();
		}
		list.addAll(emojiList.subList(startIndex, endIndex));
		// Every page ends with a delete key, which EmojiItemClickListener treats as backspace.
		list.add("delete_expression");
		final ExpressionAdapter expressionAdapter = new ExpressionAdapter(this, 1,
				list);
		gv.setAdapter(expressionAdapter);
		// The listener gets this page's adapter to turn a grid position into an emoji name.
		gv.setOnItemClickListener(new EmojiItemClickListener(this, expressionAdapter));
		return view;
	}
	
	public String getUserNo() {
	    // Empty string when no user was available at creation.
	    return currentUser != null ? currentUser.getUserNo() : "";
	}
	
    public String getNickname() {
        return currentUser != null ? currentUser.getNickname() : "";
    }
    
    public void sendReadCountBroadcast() {
        // Both broadcasts carry only the position; the read one is sent by ReadCountTask and the
        // reply one is left for subclasses to call.
        Intent intent = new Intent("com.example.action.ACTION_UPDATE_READ_COUNT");
        intent.putExtra(EXTRA_POSITION, position);
        sendBroadcast(intent);
    }
    
    public void sendReplyCountBroadcast() {
        Intent intent = new Intent("com.example.action.ACTION_UPDATE_REPLY_COUNT");
        intent.putExtra(EXTRA_POSITION, position);
        sendBroadcast(intent);
    }
}
