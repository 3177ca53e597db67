/*
 * Extends the contact list adapter with a checkbox per row, whose state lives in the parallel
 * checked array with one slot per contact; members in the activity's excluded set are drawn grey
 * and kept ticked.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.adapter.ContactAdapter;
import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

import java.util.List;

class ContactCheckAdapter extends ContactAdapter {
    /**
     * Sized from the contact list at construction; list row p uses slot p - 1.
     */
    boolean[] checked;
    final NoticePickContactsActivity activity;

    public ContactCheckAdapter(NoticePickContactsActivity activity, Context context, int resource, List contacts) {
        super(context, resource, contacts, null);
        this.activity = activity;
        checked = new boolean[contacts.size()];
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // Row 0 gets no checkbox handling, so contact rows start at 1; row 3 reads and writes
        // checked[2].
        if (position > 0) {
            ChatContact contact = this.getContact(position);
            CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
            if (activity.excludedNumbers != null
                    && activity.excludedNumbers.contains(contact.getUsername()))
                cb.setButtonDrawable(R.drawable.im_checkbox_bg_gray_selector);
            else
                cb.setButtonDrawable(R.drawable.im_checkbox_bg_selector);
            if (cb != null) {
                // A fresh listener is set on every bind, before setChecked, so the state restored
                // below goes through the listener for this row rather than one left on a recycled
                // view from another row.
                cb.setOnCheckedChangeListener(new ContactCheckedChangeListener(this, contact, cb, position));
                if (activity.excludedNumbers.contains(contact.getUsername())) {
                    cb.setChecked(true);
                    checked[(position - 1)] = true;
                } else {
                    cb.setChecked(checked[(position - 1)]);
                }
            }
        }
        return view;
    }
}
