/*
 * Click handler bound to one ConversationListFragment, using that fragment's search field and
 * input method manager.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

/**
 * Clears the conversation search box, which shows every conversation again, and hides the
 * keyboard.
 */
class ClearSearchClickListener implements View.OnClickListener {
	final ConversationListFragment fragment;

	ClearSearchClickListener(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.searchEdit.getText().clear();
		// The focus check is needed because hideSoftInputFromWindow takes a window token, and
		// getCurrentFocus returns null when no view has focus, which would throw here.
		if (fragment.getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
				&& fragment.getActivity().getCurrentFocus() != null) {
			fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getActivity()
					.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
