/*
 * Behaves exactly as ToggleClickListener does: each tap calls loadPrivateAttention() on the same
 * activity type, ignoring the view.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class ToggleClickListenerAlt implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;
        ToggleClickListenerAlt(PersonalInformationActivity activity) {
            this.activity = activity;
        }
        public void onClick(android.view.View view) {
        	activity.loadPrivateAttention();
        }
}
