/*
 * Pauses the fragment's image loader while the grid is flinging, unless
 * AppUtil.canLoadWhileFlinging allows loading then. It resumes the loader on any other scroll
 * state.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.AbsListView;

import cn.renvarel.infoplatform.gdut.chat.util.image.AppUtil;

class GridScrollListener implements AbsListView.OnScrollListener {

	final ImageGridFragment parent;
	
	GridScrollListener(ImageGridFragment parent) {
		this.parent = parent;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			if (!AppUtil.canLoadWhileFlinging()) {
				parent.imageLoader.setPauseWork(true);
			}
		} else {
			// Both idle and touch scrolling resume loading, so a pause set during a fling lasts
			// only until the fling ends.
			parent.imageLoader.setPauseWork(false);
		}
	}
}
