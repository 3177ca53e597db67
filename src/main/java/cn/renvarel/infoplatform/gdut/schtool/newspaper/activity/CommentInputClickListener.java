/*
 * Click listener for the comment input box: each click asks the held NewsDetailActivity to focus
 * the box and open the keyboard.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.view.View;

class CommentInputClickListener implements View.OnClickListener {
	final NewsDetailActivity activity;
	
	CommentInputClickListener(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showCommentInput();
	}

}
