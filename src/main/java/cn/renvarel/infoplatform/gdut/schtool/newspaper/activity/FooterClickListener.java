/*
 * Click listener for the comment list's footer: each click asks NewsDetailActivity to load the
 * next page of comments.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

class FooterClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;
	
	FooterClickListener(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMoreComments();
	}

}
