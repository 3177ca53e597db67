/*
 * Passes each tapped row position to PickContactActivity.selectContact, which ignores row 0 and
 * returns the username for any other row.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.widget.AdapterView;

class PickContactItemClickListener implements AdapterView.OnItemClickListener {
    final PickContactActivity activity;

    PickContactItemClickListener(PickContactActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        activity.selectContact(position);
    }
}
