/*
 * The page views are prepared once and kept for reuse. Each page view is its own key, compared by
 * identity.
 */
package cn.renvarel.infoplatform.gdut.common.smile;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of the emoticon panel; each page is one of the given views (a grid).
 */
public class ExpressionPagerAdapter extends PagerAdapter {

	private final List<View> views;

	public ExpressionPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = views.get(position);
		// A view can have only one parent, and a page may still be attached from an earlier pass,
		// so it is detached first.
		if (page.getParent() != null) {
			((ViewGroup) page.getParent()).removeView(page);
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
