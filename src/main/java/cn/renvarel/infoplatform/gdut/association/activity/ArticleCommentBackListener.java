/*
 * Closes ArticleCommentActivity when its back view is clicked, returning to the previous screen.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.View;

class ArticleCommentBackListener implements View.OnClickListener {
	
	final ArticleCommentActivity activity;
	
	ArticleCommentBackListener(ArticleCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View arg0) {
		activity.finish();
	}
}
