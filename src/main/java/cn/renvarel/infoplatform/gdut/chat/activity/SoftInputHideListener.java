/*
 * Hides the soft keyboard when the contact list is touched. It skips this when the window's soft
 * input mode equals SOFT_INPUT_STATE_HIDDEN or when no view has focus.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/** 每次未选中输入框时隐藏软键盘 */
class SoftInputHideListener implements OnTouchListener{
		final ContactListFragment fragment;

		SoftInputHideListener(ContactListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if(fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN){
				// Without a focused view there is no window token to pass, so nothing is hidden.
				if(fragment.getActivity().getCurrentFocus() != null){
					fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
			// Returning false leaves the event to the list, so scrolling and item clicks still
			// work.
			return false;
		}
    	
    }
