/*
 * Opens PublishNoticeActivity for the notice number shown in NoticeIdInfoActivity, passing its id
 * and name as "noticeId" and "noticeName".
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;

class PublishNoticeClickListener implements View.OnClickListener {
    final NoticeIdInfoActivity activity;

    PublishNoticeClickListener(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(activity, PublishNoticeActivity.class);
        intent.putExtra("noticeId", activity.noticeId);
        intent.putExtra("noticeName", activity.noticeName);
        activity.startActivity(intent);
    }
}
