/*
 * Touch listener that hides the soft keyboard from the fragment's focused view whenever the list
 * is touched, and lets the touch carry on to the view.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener2 implements View.OnTouchListener {
	final ConversationListFragment fragment;

	HideKeyboardTouchListener2(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The null check on the current focus is needed because getWindowToken is called on it, so
		// with no focused view the hide is skipped.
		if (fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& fragment.getActivity().getCurrentFocus() != null)
			fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity()
					.getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		// Returning false leaves the event unconsumed, so scrolling and item clicks still work.
		return false;
	}

}
