/*
 * Keeps JavaScript enabled for the article WebView. When a page finishes loading, it asks
 * ArticleContentActivityNew to inject its image listener. The other callbacks only defer to
 * WebViewClient.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleContentWebViewClient extends WebViewClient {

	final ArticleContentActivityNew activity;
	
	ArticleContentWebViewClient(ArticleContentActivityNew acan) {
		this.activity = acan;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		// JavaScript is switched on again just before injectImageListener is called for the
		// finished page.
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageFinished(view, url);
		activity.injectImageListener();
	}

	// 获取页面内容之前调用
	@Override
	public void onPageStarted(WebView view, String url, Bitmap facicon) {
		view.getSettings().setJavaScriptEnabled(true);
		super.onPageStarted(view, url, facicon);
	}

	// 加载页面的服务器出现错误时
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
}
