/*
 * Checks that the notice name and intro fields are filled in, then starts UpdateNoticeTask to
 * submit them.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class EditNoticeConfirmListener implements DialogInterface.OnClickListener {
    final EditNoticeClickListener owner;

    EditNoticeConfirmListener(EditNoticeClickListener owner2) {
        super();
        owner = owner2;
    }

    public void onClick(DialogInterface dialog, int which) {
        // Only an exact empty string is refused, so text made of spaces passes.
        if (("".equals(owner.activity.nameEdit.getText().toString()))
                || ("".equals(owner.activity.introEdit.getText().toString()))) {
            Toast.makeText(owner.activity, "通知号、简介不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // A Void[] is passed to match the cast in UpdateNoticeTask.doInBackground.
        new UpdateNoticeTask(owner.activity).execute(new Void[0]);
    }
}
