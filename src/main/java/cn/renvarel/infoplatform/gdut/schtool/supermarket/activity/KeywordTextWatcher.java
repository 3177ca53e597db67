package cn.renvarel.infoplatform.gdut.schtool.supermarket.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 关键字输入监听器：没有关键字时按钮为"取消"（SearchClickListener 直接关闭对话框），有关键字时为"搜索"。
 */
class KeywordTextWatcher implements TextWatcher {

	final SupermaketSearchDialogAty activity;

	KeywordTextWatcher(SupermaketSearchDialogAty activity) {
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
		if (s.toString().trim().length() == 0) {
			activity.searchButton.setText("取消");
		} else {
			activity.searchButton.setText("搜索");
		}
	}

}
