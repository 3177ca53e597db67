/*
 * Dialog button handler whose only action is to close the clicked dialog, leaving AppUpdater state
 * untouched.
 */
package cn.renvarel.infoplatform.gdut.main.custom;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {

    final AppUpdater owner;

    DismissListener(AppUpdater owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
