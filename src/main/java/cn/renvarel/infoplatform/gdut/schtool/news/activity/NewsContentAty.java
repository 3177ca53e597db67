/*
 * Shows one news article in a ProgressWebView loaded from the contentUrl extra, with back and
 * share buttons. After each page finishes, injected JavaScript gives every img element a click
 * handler that calls the JavascriptInterface registered as "imagelistner", which opens
 * ShowWebImageActivity with the image URL. Downloads with http or https URLs go to an external
 * ACTION_VIEW handler. findView must run before init, because init uses the web view and button
 * fields that findView sets.
 */
package cn.renvarel.infoplatform.gdut.schtool.news.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.graphics.Bitmap;
import android.widget.ImageButton;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.interaction.widget.ProgressWebView;
import cn.renvarel.infoplatform.gdut.management.activity.ShareHelper;
import cn.renvarel.infoplatform.gdut.schtool.entrance.activity.ShowWebImageActivity;

import com.e.a.f;

@SuppressLint("SetJavaScriptEnabled")
public class NewsContentAty extends Activity implements View.OnClickListener {

	/**
	 * Prefix for the log tag output in init, e.g. "NewsContentAty--url--…".
	 */
	static final String className = NewsContentAty.class
			.getSimpleName() + "--";
	private ShareHelper mShareNews;
	Bundle mBudle;
	String newsID = "", resultHtml = "";
	private String news_title = "", news_contentURL = "";
	private ProgressWebView wbNewsContent;
	private ImageButton mBtnBack, mBtnShare;

	@SuppressLint("SetJavaScriptEnabled")
	final void addImageClickListner() {

		// Runs in the loaded page. Each img onclick passes its src to
		// window.imagelistner.openImage, which only exists when init has registered the interface
		// under that exact name.
		wbNewsContent.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "for(var i=0;i<objs.length;i++)  " + "{    "
				+ "objs[i].onclick=function()  " + "    {  "
				+ "        window.imagelistner.openImage(this.src);  " + "    }  "
				+ "}" + "})()");
	}

	void findView() {
		wbNewsContent = (ProgressWebView) findViewById(R.id.wb_news_content);
		mBtnBack = (ImageButton) findViewById(R.id.btn_news_content_back);
		mBtnShare = (ImageButton) findViewById(R.id.btn_news_content_share);
		mBtnBack.setOnClickListener(this);
		mBtnShare.setOnClickListener(this);

		WebSettings webSettings = wbNewsContent.getSettings();
		// Uses cached content when available, even if it has expired, and goes to the network only
		// otherwise.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		// 开启 DOM appCache　localStorage
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Sets the app cache limit to 8 MB (1024 * 1024 * 8 bytes).
		webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
		webSettings.setAllowFileAccess(true);
	}

	void init() {
		news_title = getIntent().getStringExtra("newsTitle");
		news_contentURL = getIntent().getStringExtra("contentUrl");
		// mBudle must already be set from savedInstanceState, which onCreate does before it calls
		// init.
		mShareNews = new ShareHelper(this, getIntent(), this, mBudle);
		Log.i("dxr",className+"url--"+news_contentURL);
		wbNewsContent.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Only http and https URLs are passed to an external viewer. Null or other schemes
				// are ignored, and nothing is downloaded inside the WebView.
				if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				}
			}
		});
		wbNewsContent.loadUrl(news_contentURL);
		// The bridge is added only on API 17 and above, where methods need the
		// @JavascriptInterface annotation. On older versions the injected handlers find no
		// imagelistner object.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wbNewsContent.addJavascriptInterface(new JavascriptInterface(this), "imagelistner");
		}
		// Set after loadUrl but before the load can finish, so onPageFinished still runs for this
		// page.
		wbNewsContent.setWebViewClient(new MyWebViewClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_news_content_back:
			finish();
			break;
		case R.id.btn_news_content_share:
			// Title and content URL go to ShareHelper; the URL and title are passed twice in
			// different argument slots.
			mShareNews.showShareDialog("与好友分享 广工新闻\n", news_title, news_contentURL,
					news_contentURL, news_title);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content);
		// Kept so init can hand the saved state to ShareHelper.
		mBudle = savedInstanceState;
		findView();
		init();
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("NewsContentAty");
		f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a("NewsContentAty");
		f.b(this);
	}

	class MyWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			// Turns JavaScript on again before running the injection script, which needs it to
			// execute.
			view.getSettings().setJavaScriptEnabled(true);

			super.onPageFinished(view, url);
			// 页面加载完成后再添加图片点击事件
			addImageClickListner();
		}

		// 页面发生加载错误时执行
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		// 在网页中点击链接时是网页中加载而不是Android弹出浏览器来显示页面
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Keeps the default behaviour, so links load inside this WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}
	}

	/**
	 * js通信接口
	 */
	public class JavascriptInterface {
		private Context context;

		public JavascriptInterface(Context context) {
			this.context = context;
		}

		@android.webkit.JavascriptInterface
		public void openImage(String img) {
			System.out.println(img);
			Intent intent = new Intent();
			intent.putExtra("image", img);
			intent.setClass(context, ShowWebImageActivity.class);
			context.startActivity(intent);
			System.out.println(img);
		}
	}
}
