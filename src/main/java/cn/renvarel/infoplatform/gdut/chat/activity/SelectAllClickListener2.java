/*
 * Switches between checking every receiver and clearing every receiver. It flips the button label
 * between "取消" and "全选" to match.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;

class SelectAllClickListener2 implements OnClickListener {

    final PublishNoticePickReceiverActivity activity;

    SelectAllClickListener2(PublishNoticePickReceiverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.allSelected = !activity.allSelected;
        if (activity.allSelected) {
            // Writes the adapter's flags directly, indexed over receivers, then redraws so the
            // boxes follow the flags.
            for (int i = 0; i < activity.receivers.size(); i++) {
                activity.adapter.checked[i] = true;
            }
            activity.selectAllText.setText("取消");
            activity.adapter.notifyDataSetChanged();
        } else {
            for (int i = 0; i < activity.receivers.size(); i++) {
                activity.adapter.checked[i] = false;
            }
            activity.selectAllText.setText("全选");
            activity.adapter.notifyDataSetChanged();
        }
    }
}
