/*
 * Forwards a tap to NoticeIdInfoActivity.emptyHistory.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;

class EmptyHistoryClickListener implements View.OnClickListener {
    final NoticeIdInfoActivity activity;

    EmptyHistoryClickListener(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        activity.emptyHistory();
    }
}
