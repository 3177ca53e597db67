/*
 * Passes each tap on the view to the personal information screen's onBackPressed(), with no other
 * work.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class BackClickListener implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;

    BackClickListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
        activity.onBackPressed();
    }
}
