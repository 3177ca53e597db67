/*
 * Asks for confirmation before a notice number is deleted by opening ExitGroupDialog with a
 * warning text in the "deleteToast" extra.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.Intent;
import android.view.View;

class DeleteNoticeClickListener implements View.OnClickListener {
    final NoticeIdInfoActivity activity;

    DeleteNoticeClickListener(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        // Request code 2 lets the activity tell this dialog's answer apart when results come back.
        activity.startActivityForResult
                (
                        new Intent(activity, ExitGroupDialog.class).putExtra("deleteToast",
                                "删除通知号后，接收用户列表也会解散，无法再发送此通知"),
                        2
                );
    }
}
