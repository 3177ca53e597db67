/*
 * ScrollView that intercepts touches from its children only when both ScrollView's own check and a
 * GestureDetector driven by ScrollGestureListener accept the event; otherwise the events stay with
 * the nested view.
 */
package cn.renvarel.infoplatform.gdut.association.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * <p>Description: 嵌套viewpager的滚动控件，解决滚动冲突</p>
 */
public class ScrollViewWithViewPager extends ScrollView {
	
	/**
	 * 用来分析 手势方向的工具类
	 */
	private GestureDetector gestureDetector;
	
	/**
	 * 是否允许拦截
	 */
	boolean interceptEnabled;

	public ScrollViewWithViewPager(Context context) {
		super(context);
		gestureDetector = new GestureDetector(new ScrollGestureListener(this));
	}

	public ScrollViewWithViewPager(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		gestureDetector = new GestureDetector(new ScrollGestureListener(this));
	}

	public ScrollViewWithViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(new ScrollGestureListener(this));
		
		interceptEnabled = true;
	}
	
	/**
	 * Both calls run for every event, with no short-circuit, so the detector sees the whole
	 * sequence from ACTION_DOWN even while ScrollView declines to intercept.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		
		// 父类（ScrollView）默认的拦截事件处理
		boolean selfHandle = super.onInterceptTouchEvent(ev);
		
		// 通过手势分析 MotionEvent
		boolean gesture = gestureDetector.onTouchEvent(ev);
	
		// 两者都处理，才需要拦截手势，并触发onTouchEvent
		return selfHandle && gesture;
	}
	

}
