/*
 * Keeps the icons of the search screen's three filter checkboxes (book name, ISBN and author) in
 * step with their checked state. Each change swaps the matching owner image between the checked
 * and unchecked drawable. Only the icon changes; the checked state itself stays on the checkbox.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.widget.CompoundButton;

import cn.renvarel.infoplatform.gdut.R;

/**
 * 
 * 查询结果过滤条件
 * 
 * 
 */
class SearchCheckListener implements CompoundButton.OnCheckedChangeListener
{
    SearchCheckListener(UsedbookSearchAty aty)
    {
        owner = aty;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The view id picks which icon to update; a checkbox with any other id is ignored.
        switch (buttonView.getId())
        {
        case R.id.cb_usedbook_bookname:
            if (isChecked)
                owner.bookNameIcon.setImageResource(R.drawable.checkbox_checked_true);
            else
                owner.bookNameIcon.setImageResource(R.drawable.checkbox_checked_false);
            break;
        case R.id.cb_usedbook_bookisbn:
            if (isChecked)
                owner.bookIsbnIcon.setImageResource(R.drawable.checkbox_checked_true);
            else
                owner.bookIsbnIcon.setImageResource(R.drawable.checkbox_checked_false);
            break;
        case R.id.cb_usedbook_bookauthor:
            if (isChecked)
                owner.bookAuthorIcon.setImageResource(R.drawable.checkbox_checked_true);
            else
                owner.bookAuthorIcon.setImageResource(R.drawable.checkbox_checked_false);
            break;

        }
    }

    final UsedbookSearchAty owner;
}
