/*
 * Forwards a click on the publish view to onPublishClick on the activity.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;

class PublishClickListener implements OnClickListener {

    final PublishNoticeActivity activity;

    PublishClickListener(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onPublishClick();
    }
}
