/*
 * Lists one association's articles, fetched from the server in pages. initData reads the
 * association number, name and source from the intent, attaches a loading footer and an
 * InterestedBriefAdapter over the articles list, and starts the first fetch. Each fetch is an
 * ActivityTitleTask2 thread given an ArticleListHandler, and startFetch keeps at most one such
 * thread alive. Stopping a scroll on the footer starts another fetch; stopping with the last
 * article as the last visible row shows a no-more toast.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.InterestedBriefAdapter;
import cn.renvarel.infoplatform.gdut.association.adapter.InterestedItemCallback;
import cn.renvarel.infoplatform.gdut.association.model.ActivityTitle;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.task.ActivityTitleTask2;

import com.easemob.chat.EMMessage;

import java.util.ArrayList;

/**
 * 显示某个社团全部动态的页面
 */
public class BriefSingleActivity extends Activity implements OnScrollListener, InterestedItemCallback {
	private View backButton; // 点击返回按钮
	private TextView titleView;

	// 更新内容
	ListView listView;

	View footerView;
	BaseAdapter adapter;
	ArrayList articles; // 文章数组
	
	private Intent intent;
	
    private Thread fetchThread;
	private String source;	// 打开此页面的源界面
	private String associationId;
	private String associationName;
	
    int page = 0;
    /**
     * Position of the last visible row, footer included, updated on every scroll.
     */
    private int lastVisibleItem = 0;
    int loadingIndex = 0;
    
    private Handler handler = new ArticleListHandler(this);
    
    // 启动获取文章的线程
    private void startFetch() {
    	// A new thread starts only when none exists or the previous one has finished, so repeated
    	// scroll events do not start parallel fetches.
    	if(fetchThread == null || !fetchThread.isAlive()) {
    		fetchThread = new ActivityTitleTask2(this, handler, associationId, String.valueOf(page));
    		fetchThread.start();
    	}
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_brief_single_activity);
		bindViews();
		initData();
	}
	
	void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		titleView = (TextView) findViewById(R.id.tv_titlebar_module_name);
		listView = (ListView) findViewById(R.id.lv_association_brief_single);
		footerView = getLayoutInflater().inflate(R.layout.association_lvfooterview_loading, null);
	}
	
	void initData() {
		intent = getIntent();
		associationId  = intent.getStringExtra("associationID");
		source = intent.getStringExtra("source");
		associationName = intent.getStringExtra("assoName");
		articles = new ArrayList();
		
		// Only when opened from the card screen is the title set to the passed name.
		if("CallingCardActivity".equals(source)) {
			titleView.setText(associationName);
		}
		backButton.setOnClickListener(new FinishClickListener(this));
		adapter = new InterestedBriefAdapter(this, articles, new Association());			// 此处传入空的Association
		
		// The first fetch starts here, before the footer and adapter are attached to the list.
		startFetch();
		listView.setOnScrollListener(this);
		// The footer is added before setAdapter, which older Android versions require for it to
		// appear.
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ArticleItemClickListener(this));
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("BriefSingleActivity");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("BriefSingleActivity");
		com.e.a.f.b(this);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisibleItem = firstVisibleItem + visibleItemCount - 1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// adapter.getCount() counts only articles, so itemCount is the last article's position and
		// itemCount + 1 is the footer's. With 20 articles, a last visible row of 19 shows the
		// toast and 20 (the footer) starts a fetch.
		int itemCount = adapter.getCount() - 1;
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == itemCount) {
			Toast.makeText(this, "没有更多动态", 500).show();
		}
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && lastVisibleItem == itemCount + 1) {
			startFetch();
		}
	}
	
	/**
	 * InterestedItemCallback requires these send callbacks, but this screen sends nothing, so they
	 * are empty.
	 */
	@Override
	public void onSendSuccess(ActivityTitle message, EMMessage emMessage) {
	}

	@Override
	public void onSendFailed(ActivityTitle message) {
	}

}
