/*
 * Toggles the checkbox of a tapped row, so a tap anywhere on the row acts like a tap on the box.
 * The toggle fires ReceiverCheckListener, which records the new state in the adapter.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;

import cn.renvarel.infoplatform.gdut.R;

class ReceiverItemClickListener implements OnItemClickListener {

    final PublishNoticePickReceiverActivity activity;

    ReceiverItemClickListener(PublishNoticePickReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CheckBox cb = (CheckBox) view.findViewById(R.id.checkbox);
        cb.toggle();
    }

}
