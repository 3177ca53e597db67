/*
 * Handles taps on the emoticon grid. Ordinary cells insert the matching emoticon at the cursor of
 * the input field. The delete_expression cell removes one emoticon or one character before the
 * cursor. Taps are ignored unless emoticonsCheckedButton is visible.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;

import java.lang.reflect.Field;

class SmileGridClickListener implements android.widget.AdapterView.OnItemClickListener {

	private final ExpressionAdapter adapter;
	final BriefInterestedActivity activity;
	
	SmileGridClickListener(BriefInterestedActivity activity,
			ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String filename = adapter.getItem(position);
		try {
			// 文字输入框可见时，才可输入表情
			// 按住说话可见，不让输入表情
			if (activity.emoticonsCheckedButton.getVisibility() == View.VISIBLE) {

				if (filename != "delete_expression") { // 不是删除键，显示表情
					// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
					Class clz = Class.forName(SmileUtils.class.getName());
					Field field = clz.getField(filename);
					activity.inputField.getText().insert(activity.inputField.getSelectionStart(),
							SmileUtils.getSmiledText(activity, (String) field.get(null), 35));
				} else { // 删除文字或者表情
					if (!TextUtils.isEmpty(activity.inputField.getText())) {

						int selectionStart = activity.inputField.getSelectionStart();// 获取光标的位置
						if (selectionStart > 0) {
							// Only the text before the cursor is examined. For example, with text
							// "hi[a]" and the cursor at 5, body is "hi[a]", the last "[" is at 2
							// and the candidate is "[a]".
							String body = activity.inputField.getText().toString().substring(0, selectionStart);
							int tempSelectionStart = body.lastIndexOf("[");// 获取最后一个表情的位置

							if (tempSelectionStart != -1) { // 删除的是表情
								CharSequence cs = body.substring(tempSelectionStart, selectionStart);
								// If the span from the last "[" to the cursor is a known emoticon
								// code, the whole code is deleted. Otherwise only the one
								// character before the cursor is deleted.
								if (SmileUtils.containsKey(cs.toString()))
									activity.inputField.getEditableText().delete(tempSelectionStart, selectionStart);
								else
									activity.inputField.getEditableText().delete(selectionStart - 1, selectionStart);
							} else { // 删除文字

								activity.inputField.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						}
					}
				}
			}
		} catch (Exception e) {
			// Reflection failures, such as an unknown field name, are logged and the tap has no
			// effect.
			e.printStackTrace();
		}

	}

}
