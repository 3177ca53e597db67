/*
 * Forwards each tap to PersonalInformationActivity.loadPublicAttention(), whatever view was
 * clicked, and keeps no state of its own.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class OpenClickListener implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;
        OpenClickListener(PersonalInformationActivity activity) {
            this.activity = activity;
        }
        public void onClick(android.view.View view) {
            activity.loadPublicAttention();
        }
}
