/*
 * Keeps the adapter's checked array in step with one row's checkbox and keeps excluded members
 * ticked; when the activity's allSelected flag is set, only one row stays ticked.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import cn.renvarel.infoplatform.gdut.chat.model.ChatContact;

class ContactCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final CheckBox cb;
    private final ChatContact contact;
    private final int position;
    final ContactCheckAdapter adapter;

    ContactCheckedChangeListener(ContactCheckAdapter adapter, ChatContact contact, CheckBox cb, int position) {
        super();
        this.adapter = adapter;
        this.contact = contact;
        this.cb = cb;
        this.position = position;
    }

    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking an excluded member is undone at once, and its slot is recorded as ticked.
        if (adapter.activity.excludedNumbers.contains(contact.getUsername())) {
            cb.setChecked(true);
            isChecked = true;
        }
        adapter.checked[(this.position - 1)] = isChecked;
        // With allSelected set, ticking row 4 clears every slot except checked[3], then redraws
        // the list so the other boxes show unticked.
        if ((adapter.activity.allSelected) && (isChecked)) {
            for (int i3 = 0; i3 < adapter.checked.length; i3++) {
                if (i3 != position - 1)
                    adapter.checked[i3] = false;
            }
            adapter.activity.contactAdapter.notifyDataSetChanged();
        }
    }
}
