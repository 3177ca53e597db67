package cn.renvarel.infoplatform.gdut.interaction.activity;

/**
 * Same behaviour as ToggleClickListener: both call loadPrivateAttention.
 */
class ToggleClickListenerAlt implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;
        ToggleClickListenerAlt(PersonalInformationActivity personalinformationactivity) {
            activity = personalinformationactivity;
        }
        public void onClick(android.view.View view1) {
        	activity.loadPrivateAttention();
        }
}
