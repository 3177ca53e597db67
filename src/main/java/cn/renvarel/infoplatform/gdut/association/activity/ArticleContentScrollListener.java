/*
 * Fades ArticleContentActivityNew's navigation bar out when the content scrolls down by more than
 * 30 in one change, and back in when it scrolls up by more than 30. The visible flag ensures each
 * animation runs once per switch.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.View;

import cn.renvarel.infoplatform.gdut.association.view.OnScrollChangedListener;

class ArticleContentScrollListener implements OnScrollChangedListener {

	final ArticleContentActivityNew activity;
	
	ArticleContentScrollListener(ArticleContentActivityNew acan) {
		this.activity = acan;
	}
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Example: t 500 and oldt 460 give 40, which hides the bar. Changes within 30 either way
		// do nothing.
		if (activity.visible && t - oldt > 30) {
			activity.navigationBar.startAnimation(activity.fadeOutAnimation);
			activity.navigationBar.setVisibility(View.GONE);
			activity.visible = false;
		} else if (!activity.visible && t - oldt < -30) {
			activity.navigationBar.startAnimation(activity.fadeInAnimation);
			activity.navigationBar.setVisibility(View.VISIBLE);
			activity.visible = true;
		}
	}
}
