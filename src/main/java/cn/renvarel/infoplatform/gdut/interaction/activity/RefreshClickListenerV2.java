package cn.renvarel.infoplatform.gdut.interaction.activity;

/**
 * Calls loadPrivateAttention, exactly like ItemClickListenerV2; no separate refresh happens.
 */
class RefreshClickListenerV2 implements android.view.View.OnClickListener {
    final PersonalInformationActivity_v2 activity;
    RefreshClickListenerV2(PersonalInformationActivity_v2 personalinformationactivity_v2) {
        activity = personalinformationactivity_v2;
    }
    public void onClick(android.view.View view) {
        activity.loadPrivateAttention();
    }
}
