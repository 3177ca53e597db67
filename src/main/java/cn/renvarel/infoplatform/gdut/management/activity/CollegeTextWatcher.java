/*
 * Keeps the profile edit screen's major list in step with its college field. TextWatcher calls
 * afterTextChanged after every edit, including setText from code, so loadMajors runs once per
 * change.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 学院改变时重新载入专业列表
 */
class CollegeTextWatcher implements TextWatcher {

	final UserModifyInfoAty activity;

	CollegeTextWatcher(UserModifyInfoAty activity) {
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
		activity.loadMajors();
	}

}
