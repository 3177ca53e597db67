/*
 * Lets a GestureDetector decide, for each scroll event, whether ScrollViewWithViewPager takes the
 * touch stream.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 判断手势方向：只有以垂直方向为主的滚动才返回 true，
 * 这样 ScrollView 只拦截上下滑动，左右滑动留给内嵌的 ViewPager。
 */
class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

	final ScrollViewWithViewPager scrollView;

	ScrollGestureListener(ScrollViewWithViewPager scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		// Ties count as vertical: dx 5 with dy 5 returns true, while dx 6 with dy 5 returns false.
		// When interceptEnabled is off, the result is false regardless of direction.
		return scrollView.interceptEnabled
				&& Math.abs(distanceY) >= Math.abs(distanceX);
	}
}
