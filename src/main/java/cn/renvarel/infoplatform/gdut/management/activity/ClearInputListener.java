/*
 * Dialog button listener that empties the fragment's three login inputs.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.content.DialogInterface;

class ClearInputListener implements DialogInterface.OnClickListener {
    final ManagementFragment activity;

    ClearInputListener(ManagementFragment activity) {
        this.activity = activity;
    }

    /**
     * Clears the user number, password and captcha fields and leaves the saved copies alone.
     */
    public void onClick(DialogInterface dialog, int which) {
        activity.userNoEdit.setText("");
        activity.pwdEdit.setText("");
        activity.checkCodeEdit.setText("");
    }
}
