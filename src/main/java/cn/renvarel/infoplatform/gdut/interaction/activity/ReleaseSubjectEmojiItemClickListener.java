/*
 * Item-click handler for the emoji grid that edits the release activity's content input at the
 * cursor. A tapped name is looked up by reflection as a public static String field of SmileUtils,
 * turned into styled text and inserted. The delete item instead removes either one bracketed emoji
 * code or one character before the cursor. Taps are ignored unless moreView is visible, and any
 * exception is printed and swallowed.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;

import java.lang.reflect.Field;

class ReleaseSubjectEmojiItemClickListener implements OnItemClickListener {
	private ExpressionAdapter adapter;
	final ReleaseSubjectActivity activity;

	ReleaseSubjectEmojiItemClickListener(final ReleaseSubjectActivity activity,
			final ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The adapter supplies a name for each grid position, and that name doubles as the
		// SmileUtils field name.
		String filename = (String) adapter.getItem(position);
		try {

			// 表情面板可见时，才可输入表情
			if (activity.moreView.getVisibility() == View.VISIBLE) {
				if (filename != "delete_expression") { // 不是删除键，显示表情
					// 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
					Class clz = Class.forName(SmileUtils.class.getName());
					// getField finds only public fields; a name with no matching field throws and
					// ends in the catch below.
					Field field = clz.getField(filename);
					// field.get(null) reads the static field's value, which getSmiledText converts
					// before it is inserted at the selection start.
					activity.contentInput.getText().insert(activity.contentInput.getSelectionStart(),SmileUtils.getSmiledText(activity, (String) field.get(null), 37));
				} else { // 删除文字或者表情
					
					// 删除文字
					if (!TextUtils.isEmpty(activity.contentInput.getText())) {

						int selectionStart = activity.contentInput
								.getSelectionStart();// 获取光标的位置
						// With the cursor at position 0 there is nothing before it, so nothing is
						// deleted.
						if (selectionStart > 0) {
							String body = activity.contentInput.getText().toString().substring(0, selectionStart);
							// Example: the text "ab[x]" with the cursor at 5 gives lastIndexOf 2.
							// If SmileUtils knows "[x]" as a key, positions 2 to 5 go together;
							// otherwise only the character at 4 is removed.
							int lastIndexOf = body.lastIndexOf("[");// 获取最后一个表情的位置
							if (lastIndexOf != -1) {
								CharSequence cs = body.substring(lastIndexOf,selectionStart);
								if (SmileUtils.containsKey(cs.toString()))
									activity.contentInput.getEditableText().delete(lastIndexOf,selectionStart);
								else
									activity.contentInput.getEditableText().delete(selectionStart - 1, selectionStart);
							} else {
								// There is no "[" before the cursor, so only one character is
								// removed.
								activity.contentInput.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						}
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
