/*
 * Takes over every link click in a ProgressWebView: URLs ending in "html" or "htm" load in place,
 * and anything else becomes an ACTION_VIEW intent for another app.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 用于重载点击链接回调
 */
class LinkOpenWebViewClient extends WebViewClient {

    final ProgressWebView webView;

    LinkOpenWebViewClient(ProgressWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // This is a plain suffix test, so "a.html?x=1" fails it and leaves the WebView.
        if (url.endsWith("html") || url.endsWith("htm")) {
            view.loadUrl(url);
        } else {
            //用其他应用打开其他链接
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(
                    Intent.ACTION_VIEW, uri);
            try {
                // If no app can handle the URI, the exception is swallowed and the click does
                // nothing.
                webView.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
                //没有可以打开该链接的应用
            }
        }
        return true;
    }
}
