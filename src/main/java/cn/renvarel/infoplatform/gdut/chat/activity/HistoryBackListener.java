/*
 * Hands the back click on the history screen to openPublish, instead of simply finishing the
 * screen.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;

class HistoryBackListener implements OnClickListener {

    final PublishNoticeHistoryActivity activity;

    HistoryBackListener(PublishNoticeHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openPublish();
    }
}
