/*
 * Closes the publish-notice screen when the bound view is clicked, and sets no result here.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.view.View;
import android.view.View.OnClickListener;

class FinishClickListener3 implements OnClickListener {

    final PublishNoticeActivity activity;

    FinishClickListener3(PublishNoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
