/*
 * WebView that passes each change of scroll position to an optional OnScrollChangedListener, set
 * through setOnScrollListener or the public field, after WebView has handled it.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * <p>Description: 含有监听处理的WebView</p>
 */
public class ScrollsenerWebView extends WebView {

	public OnScrollChangedListener scrollListener;
	
	public ScrollsenerWebView(Context context) {
		super(context);
	}
	
	public ScrollsenerWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollsenerWebView(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	}
	
	@Override  
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {  
        super.onScrollChanged(l, t, oldl, oldt);  
        // With no listener set, scrolling goes on without notification. The arguments are the new
        // and the previous horizontal and vertical offsets.
        if (scrollListener!=null) {  
        	scrollListener.onScrollChanged(l, t, oldl, oldt);  
        }  
    }  
	
	/**
	 * 设置滚动监听器
	 */
	public void setOnScrollListener(OnScrollChangedListener l) {
		scrollListener = l;
	}
}
