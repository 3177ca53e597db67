package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

/**
 * Tapping the comment input enables focus and opens the keyboard.
 */
class CommentInputClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;
	
	CommentInputClickListener(NewsDetailActivity newsdetailactivity) {
		super();
		this.activity = newsdetailactivity;
	}

	@Override
	public void onClick(View v) {
		activity.showCommentInput();
	}

}
