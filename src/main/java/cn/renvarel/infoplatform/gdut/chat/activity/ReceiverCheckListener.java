/*
 * Stores a row checkbox change in the adapter's checked array. In single-selection mode it keeps
 * at most one row checked.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

class ReceiverCheckListener implements OnCheckedChangeListener {

    private final int position;

    final ReceiverAdapter adapter;

    ReceiverCheckListener(ReceiverAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Written first so the checked row keeps its true value while the loop below clears the
        // others.
        adapter.checked[position] = isChecked;
        // With hasSelection set, checking one row clears all the others. Unchecking a row changes
        // nothing else.
        if (adapter.activity.hasSelection) {
            if (isChecked) {
                for (int i = 0; i < adapter.checked.length; i++) {
                    if (i != position) {
                        adapter.checked[i] = false;
                    }
                }
                // Redraws the list so the boxes of the cleared rows show unchecked; their
                // setChecked(false) then writes false to their own slots again.
                adapter.activity.adapter.notifyDataSetChanged();
            }
        }

    }

}
