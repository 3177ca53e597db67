/*
 * Shows a three-channel news pager like NewsPaperActivity, but without tab labels or an indicator,
 * and with the channels in a different order. The pages are built before the adapter is created,
 * so the pager starts with all three. A network check at start picks the content or the warning
 * page, and the back button finishes the activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.adapter.NewspaperPagerAdapter;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.ui.NetworkUtil;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.ui.NewsListFragment;

import com.e.a.f;

import java.util.ArrayList;
import java.util.List;

public class NewsPaperActivity_V2 extends FragmentActivity {
	
	/**
	 * Page order: page 0 shows channel "2", page 1 channel "1", and page 2 channel "3".
	 */
	private static final String[] channelIds = new String[]{"2", "1", "3"};
	
	private ImageButton leftButton;
	
	private LinearLayout contentLayout;
	private RelativeLayout warningPage;
	
	private ViewPager viewPager;
	private List pages;
	private NewspaperPagerAdapter adapter; 
	
	private void initWarningPage() {
		contentLayout = (LinearLayout) findViewById(R.id.ll_news_paper);
		warningPage = (RelativeLayout) findViewById(R.id.rl_news_paper_warning_page);
		boolean result = NetworkUtil.isNetworkAvailable(this);
		
		if (result) {
			contentLayout.setVisibility(View.VISIBLE);
		} else {
			warningPage.setVisibility(View.VISIBLE);
		}
	}
	
	private void initLeftButton() {
		leftButton = (ImageButton) findViewById(R.id.news_paper_title_left_button_layout);
		leftButton.setOnClickListener(new NewsPaperV2BackClickListener(this));
	}
	
	private void initViewPager() {
		viewPager = (ViewPager) findViewById(R.id.vp_news_paper);
		
		pages = new ArrayList();
		// Each fragment takes its channel id as a string from channelIds at the same index.
		for (int i = 0; i < 3; i++) {
			pages.add(NewsListFragment.newInstance(channelIds[i]));
		}
		
		adapter = new NewspaperPagerAdapter(getSupportFragmentManager(), pages);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newspaper_activity_news_paper_v2);
		
		initWarningPage();
		initLeftButton();
		initViewPager();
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
