/*
 * Sends each tap to onBackPressed() of the v2 personal information screen and ignores the view
 * argument.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class BackClickListenerV2 implements android.view.View.OnClickListener {
    final PersonalInformationActivity_v2 activity;
    BackClickListenerV2(PersonalInformationActivity_v2 activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
        activity.onBackPressed();
    }
}
