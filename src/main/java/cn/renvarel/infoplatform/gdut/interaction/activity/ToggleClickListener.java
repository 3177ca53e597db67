/*
 * Calls loadPrivateAttention() on PersonalInformationActivity for every tap, with no state or
 * checks of its own.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class ToggleClickListener implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;
        ToggleClickListener(PersonalInformationActivity activity) {
            this.activity = activity;
        }
        public void onClick(android.view.View view) {
            activity.loadPrivateAttention();
        }
}
