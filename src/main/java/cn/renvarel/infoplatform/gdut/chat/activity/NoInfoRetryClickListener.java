/*
 * Starts a new QuitInformTask for this screen on each click of the retry view; a fresh task is
 * needed because an AsyncTask instance can run only once.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;

class NoInfoRetryClickListener implements OnClickListener {

    final ReceiveNoticeNoInfoActivity activity;

    NoInfoRetryClickListener(ReceiveNoticeNoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        new QuitInformTask(activity).execute();
    }
}
