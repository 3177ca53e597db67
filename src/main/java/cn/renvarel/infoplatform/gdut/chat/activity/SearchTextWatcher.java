/*
 * Live search: each text change filters the fragment's adapter with the typed text and shows the
 * clear button only while the box is non-empty.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 搜索监听
 * 
 */
class SearchTextWatcher implements TextWatcher {
	final ConversationListFragment fragment;

	SearchTextWatcher(ConversationListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		fragment.adapter.getFilter().filter(s);
		if(s.length() > 0){
			fragment.clearButton.setVisibility(View.VISIBLE);
		}else{
			// INVISIBLE, unlike GONE, keeps the button's layout space when the box is emptied.
			fragment.clearButton.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
