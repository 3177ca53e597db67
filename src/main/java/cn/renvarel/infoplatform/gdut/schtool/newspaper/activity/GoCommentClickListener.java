/*
 * Click listener for the send-comment button: each click hands the typed comment to
 * NewsDetailActivity.submitComment.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

class GoCommentClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;
	
	GoCommentClickListener(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submitComment();
	}
	
}
