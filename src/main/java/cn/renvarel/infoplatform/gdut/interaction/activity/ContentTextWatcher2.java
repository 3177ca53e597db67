package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Marks the content as edited on its first change and keeps the cursor after the text that was
 * put in at that moment (an emoji or pasted text).
 */
class ContentTextWatcher2 implements TextWatcher {

	final ReleaseSubjectActivityV2 activity;

	ContentTextWatcher2(ReleaseSubjectActivityV2 activity) {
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
		if (activity.isFirstEdit && s.length() > 0) {
			activity.isFirstEdit = false;
			activity.contentInput.setSelection(s.length());
		}
	}
}
