/*
 * Posts a new comment typed into ArticleCommentActivity. It rejects blank text and stores the
 * comment (text, nickname, user number, current time) on the activity. The handler inserts that
 * comment on success. A CommentReleaseTask reports back to the activity's handler.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.model.ActivityComment;
import cn.renvarel.infoplatform.gdut.association.task.CommentReleaseTask;
import cn.renvarel.infoplatform.gdut.association.util.DateUtil;

class ArticleCommentSendListener implements View.OnClickListener {

	final ArticleCommentActivity activity;
	
	ArticleCommentSendListener(ArticleCommentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		String content = activity.commentInput.getText().toString().trim();

		// The text is trimmed first, so input made only of whitespace counts as empty.
		if ("".equals(content)) {
			Toast.makeText(activity, "内容不能为空", 1000).show();
		} else {
			activity.comment = new ActivityComment();
			activity.comment.setContent(content);
			activity.comment.setNickname(activity.user.getNickname());
			activity.comment.setUserNo(activity.user.getUserNo());
			activity.comment.setPublishTime(DateUtil.currentDateTime());

			// A new task starts only when no earlier one is still alive, so repeated taps during a
			// post do not send again.
			if (activity.pendingThread == null || !activity.pendingThread.isAlive()) {
				activity.pendingThread = new CommentReleaseTask(activity.handler, activity.article.getAaId(), 
						activity.user.getUserNo(), activity.user.getNickname(), content);
				activity.pendingThread.start();
			}
		}
	}
}
