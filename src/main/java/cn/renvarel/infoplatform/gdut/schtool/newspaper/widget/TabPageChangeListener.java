/*
 * Reacts to ViewPager page selection by recoloring the tab titles and sliding a cursor image under
 * the chosen tab. Each selection resets the first tabCount tabs to blue and queues TabColorTask to
 * whiten the new tab after 150 ms. It then starts a 150 ms translate animation from the previous
 * tab's slot to the new one and remembers the new index.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;

/**
 * ViewPager页面切换监听器
 */
public class TabPageChangeListener implements OnPageChangeListener {

	private ImageView cursor;// 动画图片
	private float cursorOffset;// 动画图片的偏移量
	private float itemWidth;// 页面宽度
	private int currentIndex;// 滑动前的index
	private int tabCount;// 当前tab的数目
	private Context context;// 上下文引用
	TextView[] tabs;// 每个tab的引用
	private Handler colorHandler;// 延时设置tab颜色的Handler

	/**
	 * @param context
	 *            上下文引用
	 * @param tabs
	 *            每个tab的引用
	 * @param tabCount
	 *            当前tab的数目
	 * @param cursor
	 *            动画图片
	 * @param currentIndex
	 *            滑动前的index
	 * @param cursorOffset
	 *            动画图片的偏移量
	 * @param itemWidth
	 *            页面宽度
	 */
	public TabPageChangeListener(Context context, TextView[] tabs, int tabCount,
			ImageView cursor, int currentIndex, float cursorOffset,
			float itemWidth) {
		this.context = context;
		this.tabs = tabs;
		this.tabCount = tabCount;
		this.cursor = cursor;
		this.currentIndex = currentIndex;
		this.cursorOffset = cursorOffset;
		this.itemWidth = itemWidth;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Each slot spans the tab width plus the cursor's offset on both sides: with itemWidth 200
		// and cursorOffset 20 the step is 240, so moving from tab 0 to tab 2 animates from 0 to
		// 480.
		float jumpWidth = itemWidth + 2 * cursorOffset;
		
		for (int i = 0; i < tabCount; i++) {
			this.tabs[i].setTextColor(context.getResources().getColor(
					R.color.blue_title));
		}
		if (colorHandler == null) {
			colorHandler = new Handler();
		}
		// Clearing pending tasks first means that quick successive selections whiten only the last
		// tab.
		colorHandler.removeCallbacksAndMessages(null);
		colorHandler.postDelayed(new TabColorTask(this, index), 150);

		// Both offsets are measured from the cursor's laid-out position, so each one is computed
		// from index 0 rather than from the previous animation's end point.
		Animation animation = new TranslateAnimation(
				currentIndex * jumpWidth, index * jumpWidth, 0, 0);
		currentIndex = index;
		animation.setFillAfter(true);// True: 图片停在动画结束位置
		animation.setDuration(150);
		cursor.startAnimation(animation);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
