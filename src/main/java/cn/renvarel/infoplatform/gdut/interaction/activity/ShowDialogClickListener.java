/*
 * Shows the v2 activity's addFriendDialog on each tap; the dialog must already be built when the
 * view is clicked.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class ShowDialogClickListener implements
        android.view.View.OnClickListener {
    final PersonalInformationActivity_v2 activity;

    ShowDialogClickListener(PersonalInformationActivity_v2 activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
        activity.addFriendDialog.show();
    }
}
