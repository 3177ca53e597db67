/*
 * Pauses the fragment's auto-play flag while a touch is down or moving, and resumes it on release.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 触屏监听，滚动的时候停止滚动
 * @FileName cn.renvarel.infoplatform.gdut.interaction.activity.TabTouchListener.java
 */
class TabTouchListener implements View.OnTouchListener {
	
	final InteractionFragment outer;
	
	TabTouchListener(InteractionFragment outer) {
		this.outer = outer;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Down and move clear autoPlay; up and any other action, such as cancel, set it back to
		// true.
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// 松开时继续滚动
			Log.i("dxr", InteractionFragment.TAG + "tab1 action up");
			outer.autoPlay = true;
			break;
		case MotionEvent.ACTION_DOWN:
			// 停止滚动
			Log.i("dxr", InteractionFragment.TAG + "tab1 action move");
			outer.autoPlay = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// 停止滚动
			Log.i("dxr", InteractionFragment.TAG + "tab1 action move");
			outer.autoPlay = false;
			break;
		default:
			Log.i("dxr", InteractionFragment.TAG + "tab1 action other");
			outer.autoPlay = true;
			break;
		}
		// Returning false leaves the event unconsumed, so the view still handles the gesture.
		return false;
	}
}
