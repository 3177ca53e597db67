/*
 * Shows one paged news list whose type comes from the "type" argument that newInstance sets.
 * onCreate reads the type, creates the list, starts a NewsFetchTask for page 0 with the
 * ListHandler, and opens the "news_paper" preferences. onCreateView builds the list, a loading
 * footer, and a warning page whose text depends on the type. When the list stops scrolling on its
 * last row, the fragment compares the loaded items with the stored total and either fetches the
 * next page or drops the footer.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter.NewspaperListAdapter;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.task.NewsFetchTask;

import java.util.ArrayList;

/**
 * 新闻列表界面,传入参数type用来区分不同的新闻列表
 */
public class NewsListFragment extends Fragment implements OnScrollListener {
	/** ui elements */
	ListView listView;
	View footerView;
	RelativeLayout warningLayout;
	TextView warningText;
	private ProgressBar footerProgress;
	private TextView footerText;

	/** data members */
	String newsType = "1";
	/**
	 * Shared with the adapter and with NewsItemClickListener, which looks up tapped rows by
	 * position.
	 */
	ArrayList newsList;
	NewspaperListAdapter adapter;
	/**
	 * Page number of the last request; only onScrollStateChanged advances it.
	 */
	private int pageIndex = 0;
	boolean loadFailed = false;
	boolean hasMore = true;
	@SuppressLint("HandlerLeak")
	Handler handler = new ListHandler(this);
	private SharedPreferences prefs;

	public static NewsListFragment newInstance(String type) {
		NewsListFragment fragment = new NewsListFragment();
		Bundle args = new Bundle();
		args.putString("type", type);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * initPreferences must have run before ListHandler, onCreateView or the scroll callback first
	 * calls getTotalNum.
	 */
	private void initData() {
		initList();
		fetchNews();
		initPreferences();
	}

	/**
	 * Parses the "<type>_totalNum" value that NewsLoader.saveTypeCounts stores in the same
	 * preference file, so it is meaningful only after a title fetch for that type has saved it.
	 */
	final int getTotalNum(String type) {
		return Integer.valueOf(prefs.getString(type + "_totalNum", ""));
	}

	private void initList() {
		this.newsList = new ArrayList();
	}

	private void fetchNews() {
		new NewsFetchTask(getActivity(), handler, pageIndex + "", newsType)
				.start();
	}

	private void initPreferences() {
		this.prefs = getActivity().getSharedPreferences("news_paper",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.newsType = getArguments().getString("type");
		initData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.footerView = inflater.inflate(R.layout.newspaper_lv_footer_view,
				null);
		footerProgress = (ProgressBar) footerView
				.findViewById(R.id.pb_footer_view);
		footerText = (TextView) footerView.findViewById(R.id.tv_footer_view);
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.tv_footer_view_loading);
		footerView.setOnClickListener(null);

		// 加载界面布局View对象
		View v = inflater.inflate(R.layout.newspaper_fragment, container, false);
		this.listView = (ListView) v
				.findViewById(R.id.lv_news_paper_fragment);
		this.warningLayout = (RelativeLayout) v
				.findViewById(R.id.rl_fragment_warning_page);
		this.warningText = (TextView) v.findViewById(R.id.tv_fragment_warning_tip);
		// 加载适配器
		this.adapter = new NewspaperListAdapter(getActivity(), newsList);
		// The footer is added before setAdapter below, and it is skipped once ListHandler has
		// found fewer than 20 items.
		if (hasMore) {
			listView.addFooterView(footerView);
		}

		if (newsType.equals("1")) {
			this.warningText.setText(R.string.tv_get_most_empty_tip);
		} else if (newsType.equals("3")) {
			this.warningText.setText(R.string.tv_get_theme_empty_tip);
		} else if (newsType.equals("2")) {
			this.warningText.setText(R.string.tv_get_journal_empty_tip);
		}

		// After a failed load with a stored total of 0, a rebuilt view goes straight to the
		// warning page.
		if (loadFailed && getTotalNum(newsType) == 0) {
			this.listView.setVisibility(View.GONE);
			this.warningLayout.setVisibility(View.VISIBLE);
		}
		this.listView.setAdapter(adapter);
		this.listView.setOnScrollListener(this);
		this.listView.setOnItemClickListener(new NewsItemClickListener(this));
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("MainScreen");
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {// 滚动到最后一行
			// With a total of 57 and 20 items loaded, the pre-increment turns pageIndex 0 into a
			// request for page "1"; once all items are loaded, the footer is removed and a toast
			// says so.
			if (newsList.size() < getTotalNum(newsType)) {
				new NewsFetchTask(getActivity(), handler, (++pageIndex) + "",
						newsType).start();
			} else {
				this.listView.removeFooterView(footerView);
				Toast.makeText(getActivity(), "已经加载完全部数据", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}
}
