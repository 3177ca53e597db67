/*
 * Lets a tap anywhere on a contact row flip that row's checkbox.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import cn.renvarel.infoplatform.gdut.R;

class ContactItemClickListener2 implements AdapterView.OnItemClickListener {
    final NoticePickContactsActivity activity;

    ContactItemClickListener2(NoticePickContactsActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        // toggle fires the checkbox's change listener, so the adapter's checked array is updated
        // by the same path as a tap on the box itself.
        cb.toggle();
    }
}
