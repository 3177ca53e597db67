package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The action button reads "搜索" while a keyword is typed and "取消" while the box is empty.
 */
class KeywordTextWatcher implements TextWatcher {

	final SearchDialogActivity activity;

	KeywordTextWatcher(SearchDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() > 0) {
			activity.actionButton.setText("搜索");
		} else {
			activity.actionButton.setText("取消");
		}
	}
}
