/*
 * Shows a confirmation dialog before the edited name and intro are submitted; confirming hands off
 * to EditNoticeConfirmListener, and cancel only closes the dialog because its listener is null.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.AlertDialog;
import android.view.View;

class EditNoticeClickListener implements View.OnClickListener {
    final NoticeIdInfoActivity activity;

    EditNoticeClickListener(NoticeIdInfoActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("提示")
                .setMessage("直接编辑通知号名称，简介，点击下面确定按钮便会提交")
                .setPositiveButton("确定", new EditNoticeConfirmListener(this))
                .setNegativeButton("取消", null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
