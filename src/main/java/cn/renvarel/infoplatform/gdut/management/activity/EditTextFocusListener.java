/*
 * Focus listener for editable fields that colours the text black while a field has focus and grey
 * (158, 158, 158) once it loses focus.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

/**
 * 监听可修改EditText 是否获得焦点
 * 
 */
class EditTextFocusListener implements View.OnFocusChangeListener {

	final UserModifyInfoAty activity;

	EditTextFocusListener(UserModifyInfoAty activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast assumes the listener is attached only to EditText views; any other view would
		// throw ClassCastException.
		EditText editText = (EditText) v;
		if (hasFocus)
			editText.setTextColor(Color.rgb(0, 0, 0));
		else
			editText.setTextColor(Color.rgb(158, 158, 158));
	}

}
