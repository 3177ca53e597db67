/*
 * Keeps an ad banner's caption and page-indicator dots in step with the ViewPager, and writes the
 * selected index into the fragment's shared currentIndex on each page change; the scroll callbacks
 * do nothing.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.support.v4.view.ViewPager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 滚动消息改变监听
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.AdPageChangeListener.java
 */
class AdPageChangeListener implements ViewPager.OnPageChangeListener {
	
	final InteractionFragment outer;
	
	AdPageChangeListener(InteractionFragment outer) {
		this.outer = outer;
	}

	@Override
	public void onPageSelected(int arg0) {
		// The new index is recorded in the fragment before the views are updated.
		outer.currentIndex.set(arg0);
		// 改变banner的内容
		final TextView title = (TextView) outer.rootView
				.findViewById(R.id.tv_interaction_ad_title);
		// boardItems must hold an entry at the selected index.
		title.setText(outer.boardItems.get(arg0).getTitle());

		// 设置title的动画效果
		Animation fadeIn = new AlphaAnimation(0, 1);
		// The caption fades from fully transparent to opaque over 800 ms.
		fadeIn.setDuration(800);
		title.startAnimation(fadeIn);

		// Exactly one dot gets the selected drawable: with adCount 3 and page 1, dot 1 is selected
		// and dots 0 and 2 are not. pageDots needs at least adCount entries.
		for (int i = 0; i < outer.adCount; i++) {
			if (arg0 != i) {
				outer.pageDots[i]
						.setBackgroundResource(R.drawable.interaction_ic_ad_page_unselected);
			} else {
				outer.pageDots[i]
						.setBackgroundResource(R.drawable.interaction_ic_ad_page_selected);
			}
		}
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
