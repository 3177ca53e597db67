/*
 * Closes whichever dialog's button was pressed, for any button index, and changes no state on the
 * v2 profile screen.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener {
    final PersonalInformationActivity_v2 activity;

    DismissDialogListener(PersonalInformationActivity_v2 activity) {
        this.activity = activity;
    }
    public void onClick(android.content.DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
