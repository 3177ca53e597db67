/*
 * Handles taps in an emoji grid page: an emoji name is turned into a styled emoji through a field
 * on SmileUtils and appended to the reply input. The delete key works like backspace and removes a
 * whole emoji token when one ends at the cursor. Taps are ignored unless the emoji panel's check
 * icon is visible.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import cn.renvarel.infoplatform.gdut.common.smile.ExpressionAdapter;
import cn.renvarel.infoplatform.gdut.common.smile.SmileUtils;

import java.lang.reflect.Field;

/** 
 * @ClassName: EmojiItemClickListener
 */
class EmojiItemClickListener implements AdapterView.OnItemClickListener {

    final BaseDetailActivity activity;
    private final ExpressionAdapter emojiAdapter;
    
    EmojiItemClickListener(BaseDetailActivity act,  ExpressionAdapter adapter) {
        activity     = act;
        emojiAdapter = adapter;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {

        // Name from this page's adapter: an ee_ name or the trailing delete key.
        String filename = (String) emojiAdapter.getItem(position);
        try {
            // 表情面板打开时才处理点击
            if (activity.emojiCheckIcon.getVisibility() == View.VISIBLE) {

                if (filename != "delete_expression") { // 不是删除键，显示表情
                    // 这里用的反射，所以混淆的时候不要混淆SmileUtils这个类
                    Class clz = Class.forName(SmileUtils.class.getName());
                    // Looks up a public static String constant on SmileUtils named after the
                    // emoji. An unknown name throws and lands in the catch, so the tap does
                    // nothing.
                    Field field = clz.getField(filename);
                    // get(null) reads the static field's value, which is the text handed to
                    // getSmiledText and appended at the end of the input.
                    activity.replyInput.append(SmileUtils.getSmiledText(activity,
                            (String) field.get(null), false,35));
                } else { // 删除文字或者表情
                    if (!TextUtils.isEmpty(activity.replyInput
                            .getText())) {

                        int selectionStart = activity.replyInput
                                .getSelectionStart();// 获取光标的位置
                        // With the cursor at 0 there is nothing before it, so nothing is deleted.
                        if (selectionStart > 0) {
                            String body = activity.replyInput
                                    .getText().toString();
                            String tempStr = body.substring(0,
                                    selectionStart);
                            // Finds the last '[' before the cursor as the possible start of an
                            // emoji token.
                            int i = tempStr.lastIndexOf("[");// 获取最后一个表情的位置
                            if (i != -1) {
                                CharSequence cs = tempStr.substring(i,
                                        selectionStart);
                                // Example: body "ab[x]" with the cursor at 5 gives i = 2 and cs =
                                // "[x]". If SmileUtils accepts "[x]" as a key, delete(2, 5) leaves
                                // "ab"; if not, only the character at 4 is removed.
                                if (SmileUtils.containsKey(cs
                                        .toString()))
                                {
                                    activity.replyInput
                                            .getEditableText()
                                            .delete(i,
                                                    selectionStart);
                                }
                                else {
                                    activity.replyInput
                                            .getEditableText()
                                            .delete(
                                                    selectionStart - 1,
                                                    selectionStart);
                                }
                            }
                            else {
                                // With no '[' before the cursor, one character is removed, like a
                                // normal backspace.
                                activity.replyInput
                                        .getEditableText()
                                        .delete(selectionStart - 1,
                                                selectionStart);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
            // Every failure, including a missing SmileUtils field, is printed and swallowed, so a
            // bad tap leaves the input unchanged.
            e.printStackTrace();
        }
    
    }
    
}
