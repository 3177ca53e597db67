/*
 * Applies the results of the news, comment-list and comment-post tasks to NewsDetailActivity. It
 * runs on the main thread, because the activity creates it as a field initializer and a
 * no-argument Handler binds to the looper of the thread that builds it. It reads and writes the
 * activity's package-private views and paging state directly. Each message first closes the
 * progress dialog, and then its what code picks the update; any code not handled below only shows
 * a toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.newspaper.activity;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.ui.NetworkUtil;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.task.CommentListFetchTask;

import java.util.ArrayList;
import java.util.HashMap;

class DetailHandler extends Handler {
	final NewsDetailActivity activity;

	DetailHandler(NewsDetailActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs for every code, so the dialog opened in onCreate closes on whichever message
		// arrives first, including comment-page replies.
		activity.progressDialog.dismiss();

		switch (msg.what) {
		// news content loaded
		case 4:
			HashMap contentMap = (HashMap) msg.obj;
			String content = (String) contentMap.get("content");
			String imageUrl = (String) contentMap.get("imageUrl");

			if (content != null) {
				if (activity.newsId != null) {
					// The first comment page is requested only after the body arrives. It uses the
					// current page, which is 0 on first load and is sent as the string "0".
					new CommentListFetchTask(activity, activity.handler, activity.newsId,
							"" + activity.page).start();
				}

				if (activity.newsContent != null) {
					activity.bindNewsContent(activity.newsContent);
				}
				activity.contentView.setText(Html.fromHtml(content));
			}

			activity.loadingPage.setVisibility(View.GONE);
			activity.scrollView.setVisibility(View.VISIBLE);
			// The image is fetched only when a non-empty URL came back and the summary from the
			// intent says the news has an image; otherwise initNewsImage has already hidden the
			// view.
			if (!imageUrl.equals("") && activity.newsContent.isHasImage()) {
				activity.imageLoader.displayImage(imageUrl, activity.newsImage, false);
			}
			break;
		// news content request failed
		case 5:
			boolean result = NetworkUtil.isNetworkAvailable(activity);
			// With no network nothing changes here, so the no-network warning from
			// initLoadingViews stays. Only a failure on a live connection shows the weak-network
			// page and disables the comment button; case 7 does the same.
			if (result) {
				activity.goCommentButton.setEnabled(false);
				activity.warningPage.setVisibility(View.VISIBLE);
				activity.tipText.setText(R.string.tv_weak_network_tip);
				activity.loadingPage.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.GONE);
			} 
			break;
		// comment page loaded
		case 6:
			ArrayList tempList = (ArrayList) msg.obj;
			activity.adapter.addAll(tempList);
			// Restores the footer label that loadMoreComments switched to its loading text.
			activity.footerText.setText(R.string.tv_footer_view_read_more_comment);
			break;
		// comment page request failed
		case 7:
			boolean networkAvailable = NetworkUtil.isNetworkAvailable(activity);
			if (networkAvailable) {
				activity.goCommentButton.setEnabled(false);
				activity.warningPage.setVisibility(View.VISIBLE);
				activity.tipText.setText(R.string.tv_weak_network_tip);
				activity.scrollView.setVisibility(View.GONE);
				activity.loadingPage.setVisibility(View.GONE);
			}
			break;
		// all comments loaded
		case 8:
			activity.commentList.removeFooterView(activity.footerView);
			break;
		// comment posted
		case 13:
			Toast.makeText(activity, "评论成功", Toast.LENGTH_SHORT).show();
			// The list restarts from page 0. The footer is taken off and added again, because case 8
			// or loadMoreComments may have removed it, so that the list ends with it once.
			activity.page = 0;
			activity.comments.clear();
			activity.commentList.removeFooterView(activity.footerView);
			activity.commentList.addFooterView(activity.footerView);
			new CommentListFetchTask(activity, activity.handler, activity.newsId, "" + activity.page)
					.start();
			break;
		// comment post failed
		case 14:
			Toast.makeText(activity, "评论失败,请稍后重试", Toast.LENGTH_SHORT).show();
			break;
		default:
			Toast.makeText(activity, "未知错误", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
