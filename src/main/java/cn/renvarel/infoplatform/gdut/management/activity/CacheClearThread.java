/*
 * Background worker that empties the cache directory of each checked slot, then posts 99 to the
 * activity's handler so the UI thread can close the dialog and refresh.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import cn.renvarel.infoplatform.gdut.common.util.CacheFileUtil;

/**
 * 缓存清理线程
 */
class CacheClearThread extends Thread {

	final ClearClickListener clickListener;

	CacheClearThread(ClearClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public void run() {
		// Walks exactly six slots, so checkedStates and cacheDirNames must each hold at least six
		// entries.
		for (int i = 0; i < 6; i++) {
			if (clickListener.activity.checkedStates[i]) {
				CacheFileUtil.clearDir(CacheFileUtil.getCacheDir(
						clickListener.activity,
						clickListener.activity.cacheDirNames[i]));
			}
		}
		clickListener.activity.handler.sendEmptyMessage(99);
	}

}
