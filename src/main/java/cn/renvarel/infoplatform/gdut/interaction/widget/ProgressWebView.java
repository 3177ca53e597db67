/*
 * Web view with JavaScript on and single-column layout that carries a thin horizontal progress bar
 * as a child view. It hands page events to ProgressChromeClient and LinkOpenWebViewClient. On each
 * scroll it moves the bar so the bar stays at the top-left of the visible area.
 */
package cn.renvarel.infoplatform.gdut.interaction.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

public class ProgressWebView extends WebView {
    ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        initWebView(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar is full width and 5 pixels tall.
        progressBar.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, 5));
        addView(progressBar);
        setWebChromeClient(new ProgressChromeClient(this));
        setWebViewClient(new LinkOpenWebViewClient(this));
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // WebView is an AbsoluteLayout, so its children sit at x/y in content coordinates. Setting
        // x/y to the scroll offset l, t keeps the bar at the visible top: after scrolling down 300
        // pixels, the bar sits at y = 300.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
