package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

class ClearInputListener implements DialogInterface.OnClickListener {
    final ManagementFragment activity;

    ClearInputListener(ManagementFragment paramActivity) {
        activity = paramActivity;
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        activity.userNoEdit.setText("");
        activity.pwdEdit.setText("");
        activity.checkCodeEdit.setText("");
    }
}
