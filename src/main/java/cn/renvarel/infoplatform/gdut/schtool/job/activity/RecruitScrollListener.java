/*
 * Fetches the next page of recruitment jobs when the list stops with its last row on screen,
 * repeating the fragment's current loadType, keyword, school and time filters; once jobs reaches
 * totalNum it shows a toast instead.
 */
package cn.renvarel.infoplatform.gdut.schtool.job.activity;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Toast;

class RecruitScrollListener implements OnScrollListener {

	final RecruitFragment	fragment;

	RecruitScrollListener(RecruitFragment fragment) {
		this.fragment = fragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// With no rows yet, the first or filter load is pending or found nothing, so no page is
		// requested.
		if (fragment.jobs == null || fragment.jobs.size() == 0) return;

		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {

			if (fragment.jobs.size() < fragment.totalNum) {

				int loadPage = 0;

				if (fragment.pageSize != 0) {
					// Pages start at zero: 30 loaded jobs with pageSize 15 request page "2"; a
					// pageSize of 0 falls back to page 0.
					loadPage = fragment.jobs.size() / fragment.pageSize;
				}

				// Search mode sends the keyword to searchUrl; category mode and any other loadType
				// send an empty keyword to classifyUrl.
				switch (fragment.loadType) {
				case 1:

					new JobLoadTask2(fragment).execute("search", fragment.keyword, "" + loadPage,
							fragment.schoolOptions[fragment.schoolIndex].toString(), "" + fragment.timeIndex);
					break;
				case 2:

					new JobLoadTask2(fragment).execute("classify", "", "" + loadPage,
							fragment.schoolOptions[fragment.schoolIndex].toString(), "" + fragment.timeIndex);
					break;

				default:
					new JobLoadTask2(fragment).execute("classify", "", "" + loadPage,
							fragment.schoolOptions[fragment.schoolIndex].toString(), "" + fragment.timeIndex);

				}

			}
			else if (fragment.jobs.size() == fragment.totalNum && fragment.footerView != null) {
				Toast.makeText(fragment.getActivity(), "已加载完所有数据", Toast.LENGTH_SHORT).show();
			}

		}
	}
}
