package cn.renvarel.infoplatform.gdut.interaction.activity;

/**
 * Calls loadPrivateAttention, exactly like ItemClickListenerV2; no separate refresh happens.
 */
class RefreshClickListenerV2 implements android.view.View.OnClickListener {
    final PersonalInformationActivity_v2 activity;
    RefreshClickListenerV2(PersonalInformationActivity_v2 activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
        activity.loadPrivateAttention();
    }
}
