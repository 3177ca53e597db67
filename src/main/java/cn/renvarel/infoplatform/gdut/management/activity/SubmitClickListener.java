/*
 * Dialog button listener that copies the three login inputs into the fragment's saved fields. If
 * all three are filled, it shows the loading dialog and starts the login.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;
import android.widget.Toast;

class SubmitClickListener implements DialogInterface.OnClickListener {
    final ManagementFragment activity;

    SubmitClickListener(ManagementFragment activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.savedUserNo = activity.userNoEdit.getText().toString();
        activity.savedPwd = activity.pwdEdit.getText().toString();
        activity.savedCheckCode = activity.checkCodeEdit.getText().toString();
        // If any one field is empty, the login is blocked and the user only sees a toast.
        if (activity.savedUserNo.isEmpty() || activity.savedPwd.isEmpty()
                || activity.savedCheckCode.isEmpty()) {
            Toast.makeText(activity.getActivity(), "不能为空!", Toast.LENGTH_SHORT).show();
        } else {
            activity.loadingDialog.show();
            activity.startLogin();
        }
        // The inputs are cleared in both branches, so after a rejected or submitted attempt the
        // user must type all three values again.
        activity.userNoEdit.setText("");
        activity.pwdEdit.setText("");
        activity.checkCodeEdit.setText("");
    }
}
