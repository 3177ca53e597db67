/*
 * Hides the soft keyboard when the received-notice list is touched.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTouchListener implements View.OnTouchListener {
    final ReceiveNoticeFragment fragment;

    HideKeyboardTouchListener(ReceiveNoticeFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Hiding needs the focused view's window token, so nothing happens when no view has focus
        // or the input mode already equals SOFT_INPUT_STATE_HIDDEN.
        if ((fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
                && (fragment.getActivity().getCurrentFocus() != null))
            fragment.inputMethodManager.hideSoftInputFromWindow(
                    fragment.getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        // Returning false leaves the touch unconsumed, so the list still scrolls and handles
        // clicks.
        return false;
    }
}
