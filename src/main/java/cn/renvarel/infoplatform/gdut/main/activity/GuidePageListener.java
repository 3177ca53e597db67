/*
 * Keeps the guide's dot indicators in step with the pager. For each page it sets one "select"
 * background and two "normal" ones, reaching the dots through the held activity.
 */
package cn.renvarel.infoplatform.gdut.main.activity;

import android.support.v4.view.ViewPager;

import cn.renvarel.infoplatform.gdut.R;

class GuidePageListener implements ViewPager.OnPageChangeListener {
	final AppGuideAty activity;

	GuidePageListener(AppGuideAty activity) {		
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Index 3, the fourth page, has no case. Moving to it leaves the dots as they were, so
		// going from page 2 to page 3 keeps dot 3 selected.
		switch (arg0) {
		case 0:
			activity.dots[0].setBackgroundResource(R.drawable.guide_page1_select);
			activity.dots[1].setBackgroundResource(R.drawable.guide_page2_normal);
			activity.dots[2].setBackgroundResource(R.drawable.guide_page3_normal);
			break;
		case 1:
			activity.dots[0].setBackgroundResource(R.drawable.guide_page1_normal);
			activity.dots[1].setBackgroundResource(R.drawable.guide_page2_select);
			activity.dots[2].setBackgroundResource(R.drawable.guide_page3_normal);
			break;
		case 2:
			activity.dots[0].setBackgroundResource(R.drawable.guide_page1_normal);
			activity.dots[1].setBackgroundResource(R.drawable.guide_page2_normal);
			activity.dots[2].setBackgroundResource(R.drawable.guide_page3_select);
			break;
		}
	}

}
