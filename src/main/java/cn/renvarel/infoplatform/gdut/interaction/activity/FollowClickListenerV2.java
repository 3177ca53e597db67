package cn.renvarel.infoplatform.gdut.interaction.activity;

/**
 * Follow button of the v2 profile screen; delegates to the activity's loadAttention().
 */
class FollowClickListenerV2 implements android.view.View.OnClickListener {
    final PersonalInformationActivity_v2 activity; 
    FollowClickListenerV2(PersonalInformationActivity_v2 activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
        activity.loadAttention();
    }
}
