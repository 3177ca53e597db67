/*
 * Runs a four-page swipeable guide. onCreate builds the page fragments, finds three indicator dots
 * and gives the pages to the pager adapter. It then attaches a GuidePageListener, which reaches
 * back into this activity's dots array to repaint the dots whenever the selected page changes.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.custom.HomePagerAdapter;

import java.util.ArrayList;

public class AppGuideAty extends FragmentActivity {
	ViewPager pager;
	ArrayList pages;
	HomePagerAdapter pagerAdapter;
	ImageView[] dots;
	/**
	 * There are three dot ids for four pages. Entry i is the dot for page i, and the fourth page
	 * has no dot of its own.
	 */
	int[] dotIds = { R.id.iv_main_dot1, R.id.iv_main_dot2,
			R.id.iv_main_dot3 };

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.app_guide);

		pager = (ViewPager) findViewById(R.id.vp_main_guide);
		pages = new ArrayList();
		pages.add(new GuideFragment1());
		pages.add(new GuideFragment2());
		pages.add(new GuideFragment3());
		pages.add(new GuideFragment4());

		// The array is sized from dotIds, so this loop and GuidePageListener index the dots the
		// same way. Dot 0 starts selected to match setCurrentItem(0).
		dots = new ImageView[dotIds.length];
		for (int i = 0; i < dots.length; i++) {
			dots[i] = (ImageView) findViewById(dotIds[i]);
			switch (i) {
			case 0:
				dots[i].setBackgroundResource(R.drawable.guide_page1_select);
				break;
			case 1:
				dots[i].setBackgroundResource(R.drawable.guide_page2_normal);
				break;
			case 2:
				dots[i].setBackgroundResource(R.drawable.guide_page3_normal);
				break;
			default:
				break;
			}
		}
		pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), pages);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new GuidePageListener(this));
		pager.setCurrentItem(0, true);
	}

}
