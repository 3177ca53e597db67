/*
 * Wraps the QQ/Qzone, WeChat and one further share client behind a single chooser dialog. The
 * constructor sets up all three back ends at once. showShareDialog then routes the tapped option
 * through ShareChoiceListener to one share method. QQ and Qzone shares build a parameter bundle
 * and run on a new thread each time. WeChat shares first check that the app is installed and
 * supports the API, then send a webpage message. The helper also serves as the callback for the
 * third client's responses, turning its status codes into toasts.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.platformtools.Util;
import com.tencent.tauth.Tencent;

public class ShareHelper implements com.d.a.a.a.a.h {
	Tencent tencent;
	private com.d.a.a.a.a.i shareClient;
	private IWXAPI wxApi;
	Intent intent;
	Context context;
	Activity activity;
	Bundle extras;
	/**
	 * Sent as "req_type" in every QQ and Qzone bundle, and read by QQShareListener to decide
	 * whether to toast on cancel.
	 */
	int reqType = 1;

	public ShareHelper(Context context, Intent intent, Activity activity,
			Bundle extras) {
		this.context = context;
		this.intent = intent;
		this.activity = activity;
		this.extras = extras;
		initShareApis();
	}

	private void initShareApis() {
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", context);
		shareClient = com.d.a.a.a.a.q.a(context, "YOUR_WEIBO_APP_KEY");
		// intent and this helper are handed to shareClient only when extras is non-null, which for
		// ManagementFragment means a saved instance state existed.
		if (extras != null) {
			shareClient.a(intent, this);
		}
		wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
	}

	private void startQQShareThread(final Bundle params) {
		// Each call starts its own thread, so repeated taps can run several QQ share requests at
		// the same time.
		new Thread(new QQShareRunnable(this, params)).start();
	}

	private void startQzoneShareThread(final Bundle params) {
		new Thread(new QzoneShareRunnable(this, params)).start();
	}

	private boolean supportsTimeline() {
		// The comparison is strict: a WeChat API level equal to the constant is treated as not
		// supporting the timeline.
		return wxApi.getWXAppSupportAPI() > TIMELINE_SUPPORTED_VERSION;
	}

	private com.d.a.a.a.f buildShareObject(String title, String summary,
			int thumbResId, String targetUrl, String imgUrl) {
		com.d.a.a.a.f shareObj = new com.d.a.a.a.f();
		shareObj.c = com.d.a.a.c.c_2.a();
		shareObj.d = title;
		shareObj.e = summary;
		shareObj.a(BitmapFactory.decodeResource(
				context.getResources(), thumbResId));
		shareObj.a = targetUrl;
		shareObj.g = imgUrl;
		return shareObj;
	}

	private Bundle buildQQParams(String title, String summary,
			String imageLocalUrl, String targetUrl, String appName) {
		Bundle params = new Bundle();
		params.putString("title", title);
		params.putString("summary", summary);
		params.putString("imageLocalUrl", imageLocalUrl);
		params.putString("targetUrl", targetUrl);
		params.putString("appName", appName);
		// Every bundle is stamped with the reqType value current at the moment it is built.
		params.putInt("req_type", reqType);
		return params;
	}

	@Override
	public void a(com.d.a.a.a.a.e_2 resp) {
		// Status 0 is success, 1 is cancel and 2 is error with resp.c appended; any other value is
		// ignored without a toast.
		switch (resp.b) {
		case 0:
			Toast.makeText(context, "成功分享", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			Toast.makeText(context, "取消分享", Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Toast.makeText(context, "错误:" + resp.c, Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

	public void showShareDialog(String title, String summary, String imgUrl,
			String targetUrl, String appName) {
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(context);
		dlgBuilder.setTitle("分享方式");
		// The listener copies the five strings now, so later calls build fresh dialogs and never
		// affect an already open one.
		dlgBuilder.setItems(shareOptions, new ShareChoiceListener(this, title,
				summary, imgUrl, appName, targetUrl));
		dlgBuilder.create().show();
	}

	/** Same as showShareDialog. */
	public void share(String title, String summary, String imgUrl,
			String targetUrl, String appName) {
		showShareDialog(title, summary, imgUrl, targetUrl, appName);
	}

	void shareViaClient(String title, String summary,
			int thumbResId, String targetUrl, String imgUrl) {
		// Three nested checks on shareClient: the first failing gives the install prompt, the
		// second or third the update prompt, and c() is called just before sending only when all
		// three pass.
		if (shareClient.a()) {
			if (shareClient.b()) {
				if (shareClient.a(true)) {
					shareClient.c();
					sendToShareClient(title, summary, thumbResId, targetUrl,
							imgUrl);
				} else {
					Toast.makeText(context, "当前微博客户端版本不支持此功能,请更新微博版本后重试", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "当前微博客户端版本不支持此功能,请更新微博版本后重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "亲,请先安装微博客户端", Toast.LENGTH_SHORT).show();
		}
	}

	final void shareWebpageToFriend(String webpageUrl, final String title,
			final String desc, final int thumbResId) {
		// Install is checked before API support, so a missing WeChat always gets the install
		// prompt rather than the update one.
		if (wxApi.isWXAppInstalled()) {
			if (wxApi.isWXAppSupportAPI()) {
				sendWebpage(false, webpageUrl, title, desc, thumbResId);
			} else {
				Toast.makeText(context, "未当前微信版本不支持此功能,请更新微信版本后重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "亲,请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	final void shareWebpageToTimeline(String webpageUrl, final String title,
			final String desc, final int thumbResId) {
		if (wxApi.isWXAppInstalled()) {
			if (wxApi.isWXAppSupportAPI()) {
				// Timeline sharing adds the version check from supportsTimeline on top of the
				// friend-share checks.
				if (supportsTimeline()) {
					sendWebpage(true, webpageUrl, title, desc, thumbResId);
				} else {
					Toast.makeText(context, "当前微信版本不支持此功能,请更新微信版本后重试", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(context, "当前微信版本不支持此功能,请更新微信版本后重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(context, "亲,请先安装微信客户端", Toast.LENGTH_SHORT).show();
		}
	}

	private void sendWebpage(boolean isTimeline, String webpageUrl,
			String title, String desc, int thumbResId) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webpageUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		// The thumbnail is decoded from a drawable resource on every send.
		msg.thumbData = Util
				.bmpToByteArray(
						BitmapFactory.decodeResource(context.getResources(),
								thumbResId), true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// Each request is tagged with the current time in milliseconds as its transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// The one flag selects the only difference between the friend and timeline paths.
		req.scene = isTimeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}

	private void sendToShareClient(String title, String summary,
			int thumbResId, String targetUrl, String imgUrl) {
		com.d.a.a.a.h msg = new com.d.a.a.a.h();
		msg.a = buildShareObject(title, summary, thumbResId, targetUrl,
				imgUrl);
		com.d.a.a.a.a.j req = new com.d.a.a.a.a.j();
		// As with WeChat, the request id is the current time in milliseconds as a string.
		req.a = String.valueOf(System.currentTimeMillis());
		req.b = msg;
		shareClient.a(req);
	}

	void shareToQQ(String title, String summary, String imageLocalUrl,
			String targetUrl, String appName) {
		// The bundle is built on the calling thread with the current reqType, and only the Tencent
		// call moves to the new thread.
		startQQShareThread(buildQQParams(title, summary, imageLocalUrl,
				targetUrl, appName));
	}

	void shareToQzone(String title, String summary,
			String imageLocalUrl, String targetUrl, String appName) {
		startQzoneShareThread(buildQQParams(title, summary, imageLocalUrl,
				targetUrl, appName));
	}

	/**
	 * Row order here fixes the which indices that ShareChoiceListener switches on.
	 */
	private String[] shareOptions = { "分享给QQ好友", "分享到QQ空间", "分享到微博",
			"分享给微信好友", "分享到微信朋友圈" };

	private static final int TIMELINE_SUPPORTED_VERSION = 553779201;
}
