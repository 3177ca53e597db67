/*
 * Item listener for the emoji grid. The delete entry removes the emoji code or the single
 * character before the cursor. Any other entry looks up the emoji text by field name in SmileUtils
 * and appends it, rendered, to the input. Exceptions are swallowed, so a name with no matching
 * field does nothing.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;

import java.lang.reflect.Field;

class SmileItemClickListener implements AdapterView.OnItemClickListener {
	final ChatActivity activity;
	private final ExpressionAdapter smileAdapter;

	SmileItemClickListener(ChatActivity chatActivity, ExpressionAdapter smileAdapter) {
		activity = chatActivity;
		this.smileAdapter = smileAdapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		String selectedSmileName = (String) smileAdapter.getItem(position);

		try {
			if (activity.smilePanel.getVisibility() != View.VISIBLE) {
				if (selectedSmileName == "delete_expression") { // 删除图标
					if (!TextUtils.isEmpty(activity.inputEditText.getText())) {

						int selectionStart = activity.inputEditText.getSelectionStart();// 获取光标的位置
						// Nothing is deleted when the cursor is at the start of the input.
						if (selectionStart > 0) {
							// 获取光标前面的全部字符串
							String body = activity.inputEditText.getText()
									.toString().substring(0, selectionStart);
							// 获取最后一个[ 的位置
							int tempStart = body.lastIndexOf("[");
							if (tempStart != -1) {
								// 截取到该 "["的字符串
								CharSequence tempStr = body.substring(
										tempStart, selectionStart);
								// Example: with the text ab[x] and the cursor at 5, tempStart is 2
								// and tempStr is [x]. If that is a known emoji key, the range 2 to
								// 5 is deleted and ab is left; otherwise only the ] is removed and
								// ab[x is left.
								if (SmileUtils.containsKey(tempStr.toString())) {
									// 倒序删除, 删除 "["到"]"
									activity.inputEditText.getEditableText().delete(
											tempStart, selectionStart);
								} else {
									// 删除一个char
									activity.inputEditText.getEditableText().delete(
											selectionStart - 1, selectionStart);
								}
							} else {
								// 删除一个char
								activity.inputEditText.getEditableText().delete(
										selectionStart - 1, selectionStart);
							}
						}

					}
				} else {
					// 得到SmileUtils中定义的smile
					Class smilesClass = Class.forName(SmileUtils.class
							.getName());
					// 得到smile变量
					Field field = smilesClass.getField(selectedSmileName);

					// A null target works here because the field being read is static.
					String str = (String) field.get(null);

					// 添加到输入框，注意输入框的字体大小
					activity.inputEditText.append(SmileUtils.getSmiledText(activity,
							str, 35));
				}
			}

		} catch (Exception e) {
		}
	}
}
