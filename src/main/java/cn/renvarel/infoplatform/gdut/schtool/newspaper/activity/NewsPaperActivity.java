/*
 * Builds a three-tab news screen: a ViewPager with one NewsListFragment per channel, three tab
 * labels that switch pages, and a selection indicator image moved by TabPageChangeListener. The
 * order in onCreate matters. The tabs must exist before initViewPager attaches listeners to them,
 * and the indicator's width and offset must be computed before they are passed to the page-change
 * listener. The pager adapter is set on an empty list, and loadChannels fills it afterwards.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter.NewspaperPagerAdapter;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.ui.NetworkUtil;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.ui.NewsListFragment;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.widget.TabClickListener;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.widget.TabPageChangeListener;

import com.e.a.f;

import java.util.ArrayList;
import java.util.List;

/**
 * 报刊媒体主界面
 */
public class NewsPaperActivity extends FragmentActivity {
	@SuppressWarnings("unused")
	private static final String TAG = NewsPaperActivity.class
			.getSimpleName() + "--";
	private ImageButton leftButton;

	/**
	 * Tab i switches the pager to page i, so this order must match the order of pages added in
	 * loadChannels.
	 */
	private int[] tabIds = new int[] { R.id.tv_news_paper_channel_theme,
			R.id.tv_news_paper_channel_most, R.id.tv_news_paper_channel_journal };
	private ImageView indicator;
	private int currentIndex;
	private float indicatorWidth;
	private float indicatorOffset;
	private TextView[] tabs;

	private ViewPager viewPager;
	private List pages;
	private NewspaperPagerAdapter adapter;

	private LinearLayout contentLayout;
	private RelativeLayout warningPage;

	private void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_news_paper);
		warningPage = (RelativeLayout) findViewById(R.id.rl_news_paper_warning_page);

		boolean result = NetworkUtil.isNetworkAvailable(this);
		// Only the content or the warning page is made visible, depending on whether the network
		// is available at start.
		if (result) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			warningPage.setVisibility(View.VISIBLE);
		}
	}

	private void initLeftButton() {
		leftButton = (ImageButton) findViewById(R.id.news_paper_title_left_button_layout);
		leftButton.setOnClickListener(new NewsPaperBackClickListener(this));
	}

	private void initIndicator() {
		indicator = (ImageView) findViewById(R.id.iv_news_paper_channel_selected);
		indicatorWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.newspaper_ic_channel_selected).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Centres the indicator within one third of the screen width. For example, widthPixels
		// 1080 and a 60-pixel bitmap give (360 - 60) / 2 = 150 pixels from the left.
		indicatorOffset = (dm.widthPixels / 3 - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		indicator.setImageMatrix(matrix);
	}

	private void initTabs() {
		tabs = new TextView[3];
		for (int i = 0; i < 3; ++i) {
			tabs[i] = (TextView) findViewById(tabIds[i]);
		}
	}

	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_news_paper);

		pages = new ArrayList();
		adapter = new NewspaperPagerAdapter(getSupportFragmentManager(),
				pages);

		for (int i = 0; i < 3; ++i) {
			tabs[i].setOnClickListener(new TabClickListener(viewPager, i));
		}
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Marks the first tab as selected. The currentIndex passed below is still its default 0,
		// which matches that page.
		tabs[viewPager.getCurrentItem()].setTextColor(Color.WHITE);
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this, tabs,
				3, indicator, currentIndex, indicatorOffset, indicatorWidth));
	}

	private void loadChannels() {
		for (int i = 0; i < 3; ++i) {
			// Channels are numbered from 1, so pages 0 to 2 get channels "1", "2" and "3".
			pages.add(NewsListFragment
					.newInstance("" + (i + 1)));
		}

		// Needed because the pages were added after the adapter was set on the pager.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newspaper_activity_news_paper);

		initViews();
		initLeftButton();
		initIndicator();
		initTabs();
		initViewPager();
		loadChannels();
	}
	
	@Override
    public void onPause() {
        super.onPause();
        f.a(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        f.b(this);
    }
}
