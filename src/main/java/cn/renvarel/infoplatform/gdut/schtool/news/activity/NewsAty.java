/*
 * Screen for school news. It makes sure the news cache directory exists, then sets up a ViewPager
 * over three fragments, each built from a category code and a cache name. Title buttons close the
 * screen or open SearchDialogAty, which is told to show results in NewsSearchResultAty.
 * initViewPager must run before initFragment, because it creates the list and adapter that
 * initFragment fills.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.custom.SearchDialogAty;
import cn.renvarel.infoplatform.gdut.schtool.news.util.NewsCache;
import cn.renvarel.infoplatform.gdut.schtool.news.list.NewsPagerAdapter;

import com.e.a.f;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NewsAty extends FragmentActivity implements View.OnClickListener {

	ImageButton ibBack;
	ImageButton ibSearch;
	ViewPager vpNews;
	
	List fragmentList;
	NewsPagerAdapter adapter;

	// 创建缓存文件目录
	void initFileCachePath() {
		// Creates the directory with any missing parents. A failed mkdirs is not checked.
		File f = new File(NewsCache.cacheDir);
		if (!f.exists()) {
			f.mkdirs();
		}
	}

	void initFinish() {
		ibBack = (ImageButton) findViewById(R.id.news_title_left_button_layout);
		ibBack.setOnClickListener(this);
	}

	/**
	 * Adds the pages in tab order: codes "4", "5" and "6" with their own cache names.
	 * notifyDataSetChanged is needed because the adapter already holds the list.
	 */
	void initFragment() {
		fragmentList.add(new NewsNoticeFrangment("4", "NoticeCache"));
		fragmentList.add(new NewsNoticeFrangment("5", "OtherCache"));
		fragmentList.add(new NewsNoticeFrangment("6", "ShortCache"));
		adapter.notifyDataSetChanged();
	}

	void initSearch() {
		ibSearch = (ImageButton) findViewById(R.id.news_title_right_button_layout);
		ibSearch.setOnClickListener(this);
	}
	void initViewPager() {
		vpNews = (ViewPager) findViewById(R.id.vp_news);
		fragmentList = new ArrayList();
		adapter = new NewsPagerAdapter(getSupportFragmentManager(), fragmentList);
		vpNews.setAdapter(adapter);
		// Page 0 is selected while the list is still empty; the first fragment shows once
		// initFragment adds pages.
		vpNews.setCurrentItem(0);
	}
	@Override
	public void onClick(View v) {
		// 处理按钮点击
		switch (v.getId()) {
		case R.id.news_title_left_button_layout:
			finish();
			break;
		case R.id.news_title_right_button_layout:
			Intent intent=new Intent(NewsAty.this, SearchDialogAty.class);
			// The search dialog receives the name of the results activity as a string extra
			// instead of a class reference.
			intent.putExtra("targetClassName", NewsSearchResultAty.class.getName());
			startActivity(intent);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news);
		// The cache directory is created before the fragments, which use the cache names, are
		// built.
		initFileCachePath();
		initViewPager();
		initFragment();
		initSearch();
		initFinish();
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
