/*
 * Runs a RefreshableView's refresh. onPreExecute switches to REFRESHING on the UI thread, and the
 * background loop then lowers the header's topMargin by 20 px every 10 ms until it reaches 0.
 * onPostExecute calls both listener methods, onRefresh then onReload.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.os.AsyncTask;

/**
 * 正在刷新的任务：把下拉头移到上边距 0，状态改为 REFRESHING，然后回调监听器。
 * 刷新结束由调用方调用 refreshData() 收起下拉头。
 */
class RefreshingTask extends AsyncTask<Void, Integer, Void> {

	/**
	 * 每一步移动的距离（像素）
	 */
	private static final int SCROLL_SPEED = -20;

	final RefreshableView view;

	RefreshingTask(RefreshableView view) {
		this.view = view;
	}

	@Override
	protected void onPreExecute() {
		// 先进入刷新状态，动画期间的触摸不会再次触发刷新
		view.refreshState = RefreshableView.REFRESHING;
		view.refreshViewByState();
	}

	@Override
	protected Void doInBackground(Void... params) {
		int topMargin = view.headerParams.topMargin;
		while (true) {
			topMargin = topMargin + SCROLL_SPEED;
			if (topMargin <= 0) {
				topMargin = 0;
				break;
			}
			publishProgress(topMargin);
			view.pause(10);
		}
		// The loop breaks before publishing the clamped value, so this final update places the
		// header at exactly 0.
		publishProgress(0);
		return null;
	}

	@Override
	protected void onProgressUpdate(Integer... topMargin) {
		view.headerParams.topMargin = topMargin[0];
		view.headerView.setLayoutParams(view.headerParams);
	}

	@Override
	protected void onPostExecute(Void result) {
		// 监听器在主线程回调，它们会启动加载并操作界面
		if (view.listener != null) {
			view.listener.onRefresh();
			view.listener.onReload();
		}
	}
}
