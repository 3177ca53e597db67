/*
 * Shows the user's account pages in a ViewPager with three tabs, current borrowings, borrow
 * history and reservations, plus a sliding indicator image. onCreate binds the views, measures the
 * indicator, binds the tabs, and builds the pager over an empty fragment list. It then adds the
 * three fragments and notifies the adapter; that order matters because initPager indexes tabViews
 * and addFragments uses the adapter that initPager creates. Tab clicks select pages directly, and
 * TabPageChangeListener receives page changes. Logout blanks the stored login keys, clears
 * LibraryClient's static cookie store and closes the screen.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.ReservedPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图书馆用户我的借阅列表
 */
public class LibraryMyselfFragmentAty extends FragmentActivity implements View.OnClickListener {
	ReservedPagerAdapter pagerAdapter;
	List fragments;
	ViewPager pager;
	/**
	 * Set in initIndicator from the indicator bitmap's width and the screen width.
	 */
	float indicatorWidth;
	float indicatorOffset;
	int tabIndex;
	TextView[] tabViews;
	/**
	 * The order matches the page indexes used in onClick and the fragment order in addFragments.
	 */
	int[] tabIds = new int[] { R.id.tv_library_myself_current_borrow, R.id.tv_library_myself_borrwo_history,
			R.id.tv_library_myself_reserva };
	ImageView channelIcon;

	TextView logoutView;

	ImageButton backButton;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	CipherUtil cipher;

	private void bindBackButton() {
		backButton = (ImageButton) findViewById(R.id.llyt_library_myself_title_back);
		backButton.setOnClickListener(this);
	}

	private void bindLogoutView() {
		logoutView = (TextView) findViewById(R.id.tv_library_logout);
		logoutView.setOnClickListener(this);
	}

	private void initIndicator() {
		channelIcon = (ImageView) findViewById(R.id.iv_library_myself_channel_selected);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.newspaper_ic_channel_selected);
		indicatorWidth = bitmap.getWidth();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Centres the indicator inside one third of the screen. For example, a 1080-pixel-wide
		// screen and a 120-pixel bitmap give (360 - 120) / 2 = 120. The width is divided as an int
		// before the float subtraction.
		indicatorOffset = (metrics.widthPixels / 3 - indicatorWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(indicatorOffset, 0);
		channelIcon.setImageMatrix(matrix);
	}

	/**
	 * 初始化Tabs
	 */
	private void bindTabs() {
		// Sized for the three ids in tabIds.
		tabViews = new TextView[3];
		for (int i = 0; i < tabViews.length; ++i) {
			tabViews[i] = (TextView) findViewById(tabIds[i]);
		}
	}

	private void initPager() {
		for (TextView tabView : tabViews) {
			tabView.setOnClickListener(this);
		}

		pager = (ViewPager) findViewById(R.id.vp_library_myself);
		fragments = new ArrayList();
		// The adapter holds the same list object that addFragments fills later, which is why
		// addFragments calls notifyDataSetChanged.
		pagerAdapter = new ReservedPagerAdapter(getSupportFragmentManager(), fragments);
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
		// Highlights the first tab in opaque white to match the initial page.
		tabViews[pager.getCurrentItem()].setTextColor(0xFFFFFFFF);
		pager.setOnPageChangeListener(new TabPageChangeListener(this));
	}

	private void addFragments() {
		// Order sets the page indexes: 0 current borrowings, 1 history, 2 reservations.
		fragments.add(new LibraryBorrowedFragment());
		fragments.add(new LibraryBorrowHistoryFragment());
		// 加载预约fragment
		fragments.add(new LibraryReservaFragment());
		pagerAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.library_myself);
		bindBackButton();
		bindLogoutView();
		initIndicator();
		bindTabs();
		initPager();
		addFragments();
		// Used only by clearLoginInfo at logout.
		prefs = getSharedPreferences("qph3obVjUi2bbrxv", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		cipher = new CipherUtil();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击当前借阅Tab
		case R.id.tv_library_myself_current_borrow:
			pager.setCurrentItem(0);
			break;
		// 点击历史借阅Tab
		case R.id.tv_library_myself_borrwo_history:
			pager.setCurrentItem(1);
			break;
		// 点击预约Tab
		case R.id.tv_library_myself_reserva:
			pager.setCurrentItem(2);
			break;
		// 点击注销
		case R.id.tv_library_logout:
			clearLoginInfo();
			// With the cookie store empty, LibraryAty's login button leads to the login screen
			// again instead of back here.
			LibraryClient.cookieStore.clear();// 清空cookie
			finish();
			break;
		case R.id.llyt_library_myself_title_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.b(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.a(this);
	}

	/**
	 * Blanks the same five keys as LibraryAty.clearLoginInfo and commits synchronously.
	 */
	void clearLoginInfo() {
		prefsEditor.putString("2nObqhsDXFE", "");
		prefsEditor.putString("O5mbb6rh", "");
		prefsEditor.putString("xmwl2cS", "");
		prefsEditor.putString("hhjxiHcMTc", "");
		prefsEditor.putString("hds8qYMCn", "");
		prefsEditor.commit();
	}
}
