/*
 * Passes each tap to the activity's loadAttention() without looking at the tapped view.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class SettingsClickListener implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;
    SettingsClickListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
        activity.loadAttention();
    }
}
