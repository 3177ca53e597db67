/*
 * Opens MyNoticeIdMumberActivity for the notice shown in NoticeIdInfoActivity, passing its id and
 * name as the extras "noticeId" and "noticeName".
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;

class NoticeMemberClickListener implements View.OnClickListener {
    final NoticeIdInfoActivity activity;

    NoticeMemberClickListener(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view)
    {
        Intent intent = new Intent();
        intent.setClass(activity, MyNoticeIdMumberActivity.class);
        // Both values are read at click time, so they reflect the activity's fields as they are
        // then.
        intent.putExtra("noticeId", activity.noticeId);
        intent.putExtra("noticeName", activity.noticeName);
        activity.startActivity(intent);
    }
}
