/*
 * Slides a RefreshableView's pull-down header back up. The background loop lowers topMargin by 20
 * px every 10 ms and publishes each step, and the steps are applied to the header on the UI
 * thread. onPostExecute applies the final margin and sets the state to DONE.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.os.AsyncTask;

/**
 * 隐藏下拉头的任务：逐步把下拉头的上边距移回隐藏位置，结束后状态为 DONE
 */
class HideHeaderTask extends AsyncTask<Void, Integer, Integer> {

	/**
	 * 每一步移动的距离（像素）
	 */
	private static final int SCROLL_SPEED = -20;

	final RefreshableView view;

	HideHeaderTask(RefreshableView view) {
		this.view = view;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int topMargin = view.headerParams.topMargin;
		while (true) {
			topMargin = topMargin + SCROLL_SPEED;
			// An overshoot is clamped and not published, so onPostExecute lands on it exactly. For
			// example, from 0 with hiddenTopMargin −55, the steps go −20, −40, then −60, which is
			// clamped to −55.
			if (topMargin <= view.hiddenTopMargin) {
				topMargin = view.hiddenTopMargin;
				break;
			}
			publishProgress(topMargin);
			view.pause(10);
		}
		return topMargin;
	}

	@Override
	protected void onProgressUpdate(Integer... topMargin) {
		view.headerParams.topMargin = topMargin[0];
		view.headerView.setLayoutParams(view.headerParams);
	}

	@Override
	protected void onPostExecute(Integer topMargin) {
		view.headerParams.topMargin = topMargin;
		view.headerView.setLayoutParams(view.headerParams);
		view.refreshState = RefreshableView.DONE;
	}
}
