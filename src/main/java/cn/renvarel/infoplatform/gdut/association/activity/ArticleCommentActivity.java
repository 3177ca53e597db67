/*
 * Shows the comments on one article and loads more as the user scrolls to the bottom. initData
 * reads the current user and the "article" extra, wires a CommentListAdapter to the comments list,
 * and starts the first CommentListTask. Later loads are triggered from onScrollStateChanged.
 * loadComments keeps at most one load thread alive at a time. The back and send buttons are
 * handled by separate listener classes that receive this activity.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.CommentListAdapter;
import cn.renvarel.infoplatform.gdut.association.model.ActivityComment;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.task.CommentListTask;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.activity.UserInfo;

import java.util.LinkedList;

/**
 * 文章评论界面
 * 
 */
public class ArticleCommentActivity extends Activity implements
		AbsListView.OnScrollListener {

	private View backButton;
	View sendButton, commentBlock, footerView;
	private Thread loadThread;
	ListView commentList;
	EditText commentInput;
	Thread pendingThread;
	private int lastVisibleIndex;
	/**
	 * The adapter holds this same LinkedList, so comments added to it appear once
	 * notifyDataSetChanged is called.
	 */
	LinkedList comments; // 评论对象列表
	ActivityTitle article; // 活动文章头对象
	CommentListAdapter adapter; // 评论适配器
	int articleId;
	ActivityComment comment; // 评论对象
	int totalComments;
	Handler handler = new ArticleCommentHandler(this);
	UserInfo user;

	/**
	 * 功能：设置加载
	 */
	private void loadComments() {
		// A new request is skipped while the previous thread is still running, so reaching the
		// bottom twice in quick succession starts only one CommentListTask.
		if (loadThread != null && loadThread.isAlive()) {
			return;
		}
		// The task gets the article's getAaId value and articleId as decimal text; for example, 42
		// becomes "42".
		loadThread = new CommentListTask(this, handler, article.getAaId(),
				String.valueOf(articleId));
		loadThread.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_comment_activity);
		bindViews();
		initData();
	}

	void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		commentBlock = findViewById(R.id.rlyt_association_comment_block);
		commentList = (ListView) this.findViewById(R.id.lv_association_comment);
		commentInput = (EditText) this.findViewById(R.id.et_association_comment);
		sendButton = this.findViewById(R.id.llyt_association_comment_button);
		// The footer row is inflated without a parent and is added below the comments in initData.
		footerView = getLayoutInflater().inflate(
				R.layout.association_lvfooterview_loading, null);
	}

	void initData() {
		MyApplication app = (MyApplication) getApplication();
		user = app.getUserInfo();
		// The article must arrive as a Serializable extra named "article", because loadComments
		// reads getAaId from it.
		article = (ActivityTitle) this.getIntent().getSerializableExtra(
				"article");
		comments = new LinkedList();
		adapter = new CommentListAdapter(this, comments);
		commentList.setOnScrollListener(this);
		// The footer is added before setAdapter, which older Android versions require for ListView
		// footers.
		commentList.addFooterView(footerView);
		commentList.setAdapter(adapter);
		backButton.setOnClickListener(new ArticleCommentBackListener(this));
		sendButton.setOnClickListener(new ArticleCommentSendListener(this));
		this.loadComments();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index of the last row on screen; for example, a first visible row of 3 with 5 rows
		// visible gives 7.
		this.lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int itemsLastIndex = adapter.getCount() - 1;
		int lastIndex = itemsLastIndex + 1;
		// 停止滚动且已到列表底部时加载更多评论
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getCount() - 1 == view.getLastVisiblePosition()) {
			// view.getCount includes the footer. With 10 comments the count is 11, so the
			// condition holds once position 10, the footer, is the last visible row.
			loadComments();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("ArticleCommentActivity");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("ArticleCommentActivity");
		com.e.a.f.b(this);
	}

}
