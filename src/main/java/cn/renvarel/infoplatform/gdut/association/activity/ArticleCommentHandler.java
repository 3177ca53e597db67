/*
 * Applies comment loading and posting results to ArticleCommentActivity on the main thread.
 * Message 6 adds a page of comments and advances the page counter kept in articleId. Message 8
 * handles a page with nothing in it. Message 13 puts the just-posted comment at the top, 14
 * reports a failed post, and 7 disables sending when the network is unavailable.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.association.util.NetworkUtil;

import java.util.LinkedList;

class ArticleCommentHandler extends Handler {
	
	final ArticleCommentActivity activity;
	
	ArticleCommentHandler(ArticleCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 6: // 加载成功
				LinkedList list = (LinkedList) msg.obj;

				activity.totalComments = msg.arg1;

				// articleId serves as the page index here: page 0 replaces what is shown, and
				// later pages are appended.
				if (activity.articleId == 0) {
					activity.comments.clear();
					activity.comments.addAll(list);
				} else if (activity.articleId > 0) {
					activity.comments.addAll(list);
				}

				// 如果已经加载完最后一页，删除底部加载底部的面板视图
				if (activity.totalComments == activity.comments.size()) {
					activity.commentList.removeFooterView(activity.footerView);
				}

				activity.articleId++;
				activity.adapter.notifyDataSetChanged();

				break;
			case 14: // 发表评论失败
				Toast.makeText(activity, "评论失败", 1000).show();
				break;
			case 8:
				// 删除载入更多的提示
				if (activity.articleId == 0) {
					activity.commentBlock.setVisibility(View.VISIBLE);
					activity.commentList.removeFooterView(activity.footerView);
				} else {
					Toast.makeText(activity, "没有更多评论", 1000).show();
					activity.commentList.removeFooterView(activity.footerView);
				}
				break;
			case 13: // 发表成功
				Toast.makeText(activity, "评论成功", 1000).show();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(activity.commentInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				// commentBlock is shown only when the first page is empty, so it is hidden once
				// that first comment exists.
				if (activity.totalComments == 0)
					activity.commentBlock.setVisibility(View.GONE);
				// ArticleCommentSendListener built this comment object; it is inserted locally
				// instead of reloading the list.
				activity.comments.add(0, activity.comment);
				activity.adapter.notifyDataSetChanged();
				activity.commentList.smoothScrollToPosition(0);
				activity.commentInput.setText("");
				break;
			case 7:
				if (NetworkUtil.isNetworkUnavailable(activity.getBaseContext()))
					activity.sendButton.setEnabled(false);
				break;
		}
	}
	
}
