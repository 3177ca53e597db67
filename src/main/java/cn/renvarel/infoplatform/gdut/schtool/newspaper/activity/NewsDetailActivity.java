/*
 * Shows one news item passed in the starting intent, loads its body and its comments page by page
 * on background tasks, and lets a logged-in user post a comment. Every task reports back through
 * handler, a DetailHandler that fills the package-private fields declared here. Comment paging
 * keeps the last requested page index in page and compares the loaded comments with a total read
 * from the "news_paper" preferences under "totalNum". The small listener and runnable classes in
 * this package forward clicks and scrolls to the final methods here.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserLoginAty;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter.NewspaperDetailAdapter;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.ui.NetworkUtil;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.model.NewsSummary;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.task.CommentListFetchTask;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.task.CommentPostTask;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.task.NewsContentFetchTask;
import cn.renvarel.infoplatform.gdut.schtool.fastfood.custom.MyListView;

import com.e.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻详细内容界面
 */
@SuppressLint("HandlerLeak")
public class NewsDetailActivity extends Activity {
	
	private ImageButton leftButton;
	private ImageButton rightButton;
	
	private TextView titleView;
	private TextView publisherView;
	private TextView releaseTimeView;
    private TextView commentCountView;
    
    /**
     * Fields without private are package-private so that DetailHandler and the scroll tasks can
     * use them.
     */
    TextView contentView;
	ImageView newsImage;
	MyListView commentList;
	ScrollView scrollView;
	RelativeLayout loadingPage;
	RelativeLayout warningPage;
	
	Button goCommentButton;
	TextView tipText;
	
	private EditText commentInput;
	
	View footerView;
	TextView footerText;
	
	List comments;
	NewspaperDetailAdapter adapter;
	NewsSummary newsContent;
	
	Dialog progressDialog;
	ImageLoader imageLoader;
	private SharedPreferences prefs;
	
	String newsId;
	/**
	 * Zero-based index of the last comment page requested. loadMoreComments raises it before each
	 * fetch, and a successful post resets it to 0.
	 */
	int page = 0;
	
	/**
	 * Built while the activity is constructed on the main thread, so task results are handled on
	 * that thread after onCreate has returned.
	 */
	Handler handler = new DetailHandler(this);
	
	/**
	 * Tasks start partway through, in fetchNews, but views bound later are still ready before any
	 * reply is handled, because replies queue behind onCreate on the main thread. readIntent must
	 * run before fetchNews and initNewsImage. initFooter and initComments must run before
	 * initCommentList, which uses footerView and comments.
	 */
	private void initViews() {
		initLoadingViews();
		readIntent();
		initPrefs();
		initFooter();
		initComments();
		showProgress();
		fetchNews();
		initNewsImage();
		initScrollView();
		initTextViews();
		initCommentInput();
		initTitleButtons();
		initCommentList();
	}

	private void readIntent() {
		// The starting intent must carry a NewsSummary under "newsContent"; fetchNews and
		// initNewsImage read it without a null check.
		newsContent = (NewsSummary) this.getIntent()
				.getSerializableExtra("newsContent");
	}

	private void initPrefs() {
		prefs = getSharedPreferences("news_paper", Context.MODE_PRIVATE);
		// Removes any total stored earlier, so loadMoreComments does nothing until a new total is
		// saved.
		prefs.edit().remove("totalNum").commit();
	}

	private void initFooter() {
		footerView = LayoutInflater.from(this).inflate(
				R.layout.newspaper_lv_footer_view, null);
		footerView.setMinimumHeight(80);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer_view);
		footerView.setOnClickListener(new FooterClickListener(this));
	}

	private void initComments() {
		comments = new ArrayList();
	}
	
	private void showProgress() {
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		progressDialog.show();
	}
	
	private void fetchNews() {
		newsId = newsContent.getId();
		// With a null id no task starts, so no message arrives, and the progress dialog and
		// loading page stay up.
		if (newsId != null) {
			new NewsContentFetchTask(handler, newsId).start();
		}
	}
	
	private void initNewsImage() {
		imageLoader = new ImageLoader(this);
		newsImage = (ImageView) this
				.findViewById(R.id.iv_news_detail_news_image);
		if (!newsContent.isHasImage()) {
			newsImage.setVisibility(View.GONE);
		} 
	}
	
	private void initCommentInput() {
		commentInput = (EditText) findViewById(R.id.et_news_detail_comment);
		commentInput.setOnClickListener(new CommentInputClickListener(this));
	}
	
	private void initScrollView() {
		scrollView = (ScrollView) this.findViewById(R.id.sv_news_detail);
		// Posted rather than called, so the scroll runs from the message queue after onCreate
		// returns.
		scrollView.post(new ScrollToTopTask(this));
	}
	
	private void initTitleButtons() {
		leftButton = (ImageButton) findViewById(R.id.news_detail_title_left_button_layout);
		leftButton.setOnClickListener(new DetailBackClickListener(this));
        
        rightButton = (ImageButton) findViewById(R.id.news_detail_title_right_button_layout);
        rightButton.setOnClickListener(new RightButtonClickListener(this));
        
        goCommentButton = (Button) this.findViewById(R.id.btn_news_detail_go_comment);
		goCommentButton.setOnClickListener(new GoCommentClickListener(this));
	}
	
	private void initTextViews() {
		titleView = (TextView) this.findViewById(R.id.tv_news_detail_news_title);
		publisherView = (TextView) this.findViewById(R.id.tv_news_detail_news_publisher);
		releaseTimeView = (TextView) this.findViewById(R.id.tv_news_detail_news_release_time);
		commentCountView = (TextView) this.findViewById(R.id.tv_news_detail_news_comment_count);
		contentView = (TextView) this.findViewById(R.id.tv_news_detail_news_content);
	}
	
	private void initCommentList() {
		commentList = (MyListView) this
				.findViewById(R.id.lv_news_detail_comment_detail);
		adapter = new NewspaperDetailAdapter(this, comments);
		// The footer is added before setAdapter, which older ListView versions require for footer
		// views.
		commentList.addFooterView(footerView);
		commentList.setAdapter(adapter);
	}
	
	private void initLoadingViews() {
		loadingPage = (RelativeLayout) findViewById(R.id.rl_news_detail_loading_page);
		warningPage = (RelativeLayout) findViewById(R.id.rl_news_detail_warning_page);
		tipText = (TextView) findViewById(R.id.tv_news_detail_tip);
		
		// Only one of the two pages is shown here. DetailHandler later hides the loading page when
		// the body arrives, or when a request fails on a live connection.
		boolean result = NetworkUtil.isNetworkAvailable(this);
		if (result) {
			loadingPage.setVisibility(View.VISIBLE);
			
		} else {
			tipText.setText(R.string.tv_not_network_warning);
			warningPage.setVisibility(View.VISIBLE);
		}
	}
	
	final void onRightButtonClick() {
	}

	final void loadMoreComments() {
		// Until a total is stored, a footer click returns without fetching anything.
		if (prefs.getString("totalNum", "").equals("")) {
			return;
		}
		int totalNum = getTotalNum();

		// Example: with totalNum "25" and 10 comments held, page goes from 0 to 1 and page "1" is
		// requested. Once 25 or more are held, the footer is removed instead.
		if (comments.size() < totalNum) {
			footerText.setText(R.string.tv_footer_view_loading);
			new CommentListFetchTask(this, handler, newsId,
					"" + (++page)).start();
		} else {
			commentList.removeFooterView(footerView);
			Toast.makeText(this, "已经加载完所有评论", Toast.LENGTH_SHORT).show();
		}
	}
	
	final void showCommentInput() {
		commentInput.setFocusableInTouchMode(true);
		commentInput.setFocusable(true);
		InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputManager.showSoftInput(commentInput, 0);
	}
	
	final void submitComment() {
		// Input that is only whitespace counts as empty and is not sent.
		String comment = commentInput.getText().toString().trim();
		if (comment.equals("")) {
			Toast.makeText(this, "亲,还没有输入评论内容哦", Toast.LENGTH_SHORT).show();
		} else if (MyApplication.getInstance().loggedIn) {
			String uid = MyApplication.getInstance().getUserInfo().getUserId();
			String uname = MyApplication.getInstance().getUserInfo().getUserName();
			if (newsId != null) {
				new CommentPostTask(handler, newsId, uid, uname, comment)
						.start();
			} else {
				Toast.makeText(this, "评论失败,请稍后重试", Toast.LENGTH_SHORT).show();
			}
			// The input is cleared and the keyboard hidden whether or not a post task was started;
			// the post result arrives later as a DetailHandler message.
			commentInput.clearFocus();
			commentInput.setText(null);
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(commentInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
			// Posted so the scroll to the bottom runs from the message queue rather than inside
			// the click.
			scrollView.post(new ScrollToBottomTask(this));
		} else {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(
							0, InputMethodManager.HIDE_NOT_ALWAYS);
			// When the user is not logged in, the keyboard is toggled away and the login screen
			// opens with an empty "source" extra. The typed text stays in the box.
			Intent logIn = new Intent(this, UserLoginAty.class);
			logIn.putExtra("source", "");
			startActivity(logIn);
		}
	}
	
	private int getTotalNum() {
		// Throws NumberFormatException if the stored text is not a whole number; loadMoreComments
		// rules out only the empty string before calling this.
		return Integer.valueOf(prefs.getString("totalNum", ""));
	}	
	
	final void bindNewsContent(NewsSummary news) {
		titleView.setText(news.getTitle());
		publisherView.setText(news.getAbstract());
		releaseTimeView.setText(news.getAddTime());
		commentCountView.setText(news.getCommentCount());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newspaper_activity_news_detail);
		initViews();
	}
	
	@Override
    public void onPause() {
        super.onPause();
        f.b("NewsDetailActivity");
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.a("NewsDetailActivity");
        f.b(this);
    }
}
