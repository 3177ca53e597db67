/*
 * Turns every contact's checkbox slot on or off together and switches the button's label to match.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

import java.util.List;

class SelectAllClickListener implements View.OnClickListener {
    final NoticePickContactsActivity activity;
    private final List contacts;

    SelectAllClickListener(NoticePickContactsActivity activity, List contacts) {

        super();
        this.activity = activity;
        this.contacts = contacts;
    }

    public void onClick(View view) {
        // The activity's initialized flag records the button's state; each tap flips it, and true
        // means every slot is set.
        if (!activity.initialized)
            activity.initialized = true;
        else
            activity.initialized = false;
        if (activity.initialized) {
            for (int i = 0; i < contacts.size(); i++) {
                activity.contactAdapter.checked[i] = true;
            }
            // Only the array changes, so notifyDataSetChanged is needed to redraw the visible
            // checkboxes; getView keeps excluded members ticked either way.
            activity.contactAdapter.notifyDataSetChanged();
            activity.selectAllView.setText("取消");
            return;
        }
        for (int i1 = 0; i1 < contacts.size(); i1++) {
            activity.contactAdapter.checked[i1] = false;
        }
        activity.contactAdapter.notifyDataSetChanged();
        activity.selectAllView.setText("全选");
    }
}
