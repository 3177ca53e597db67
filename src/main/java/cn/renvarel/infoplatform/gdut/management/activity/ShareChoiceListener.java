/*
 * Handles a tap in the share chooser dialog. The index of the tapped row picks one of five
 * ShareHelper share paths, using the text and links captured when the dialog was built.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

class ShareChoiceListener implements DialogInterface.OnClickListener {
	
	ShareChoiceListener(ShareHelper aHelper, String aTitle, String aSummary,
			 String aImgUrl, String aAppName, String aTargetUrl) {
		helper = aHelper;
		title = aTitle;
		summary = aSummary;
		imgUrl = aImgUrl;
		appName = aAppName;
		targetUrl = aTargetUrl;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Indices follow the order of ShareHelper.shareOptions, so reordering that array changes
		// which path each row starts.
		switch (which) {
		case 0: {
			// 分享给qq好友
			helper.shareToQQ(title, summary, "http://campus-app.example/download/logo62.png",
					imgUrl, "广工校园通");
			break;
		}
		case 1: {
			// 分享到qq空间
			helper.shareToQzone(title, summary,
					"http://campus-app.example/download/logo62.png",
					imgUrl, "广工校园通");
			break;
		}
		case 2: {
			// 分享到微博
			helper.shareViaClient(title, summary, R.drawable.user_head, imgUrl,
					appName);
			break;
		}
		case 3: {
			// 分享给微信好友
			helper.shareWebpageToFriend(targetUrl, title, summary,
					R.drawable.user_head);
			break;
		}
		case 4: {
			// 分享给微信朋友圈
			helper.shareWebpageToTimeline(targetUrl, title, summary,
					R.drawable.user_head);
			break;
		}
		default: {
			// Only reached if the dialog offers more rows than the five cases handle.
			Toast.makeText(helper.context, "未知错误", Toast.LENGTH_SHORT).show();
			break;
		}
		}
	}
	
	private final String title;
	private final String summary;
	private final String imgUrl;
	private final String appName;
	private final String targetUrl;
	final ShareHelper helper;
}
