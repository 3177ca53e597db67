package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows how many of the 140 characters allowed for the content are left, next to the clear
 * button. A negative number means the text is too long; the release checks the limit.
 */
class ContentTextWatcher implements TextWatcher {

	final ReleaseSubjectActivity activity;

	ContentTextWatcher(ReleaseSubjectActivity activity) {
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
		activity.clearText.setText(String.valueOf(140 - s.toString().trim().length()));
	}
}
