/*
 * Hands a click on the empty-history view to emptyHistory on the history activity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;

class EmptyHistoryClickListener2 implements OnClickListener {

    final PublishNoticeHistoryActivity activity;

    EmptyHistoryClickListener2(PublishNoticeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.emptyHistory();
    }
}
