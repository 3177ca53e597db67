package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;

import java.lang.reflect.Field;

/**
 * Inserts the tapped emoji at the cursor of the content field, or deletes backwards when the
 * delete item is tapped. Works only while the emoji panel is shown.
 */
class ReleaseSubjectV2EmojiItemClickListener implements OnItemClickListener {

	private ExpressionAdapter adapter;
	final ReleaseSubjectActivityV2 activity;

	ReleaseSubjectV2EmojiItemClickListener(final ReleaseSubjectActivityV2 activity,
			final ExpressionAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The item is the name of a public static String field of SmileUtils ("ee_1".."ee_69").
		String filename = (String) adapter.getItem(position);
		try {
			if (activity.moreLayout.getVisibility() != View.VISIBLE) {
				return;
			}
			if (!"delete_expression".equals(filename)) {
				Field field = SmileUtils.class.getField(filename);
				activity.contentInput.getText().insert(activity.contentInput.getSelectionStart(),
						SmileUtils.getSmiledText(activity, (String) field.get(null), 37));
			} else if (!TextUtils.isEmpty(activity.contentInput.getText())) {
				int selectionStart = activity.contentInput.getSelectionStart();
				if (selectionStart > 0) {
					// A whole emoji token ("[...]" ending at the cursor) is removed at once,
					// otherwise one character.
					String body = activity.contentInput.getText().toString().substring(0, selectionStart);
					int lastIndexOf = body.lastIndexOf("[");
					if (lastIndexOf != -1 && SmileUtils.containsKey(body.substring(lastIndexOf, selectionStart))) {
						activity.contentInput.getEditableText().delete(lastIndexOf, selectionStart);
					} else {
						activity.contentInput.getEditableText().delete(selectionStart - 1, selectionStart);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
