package cn.renvarel.infoplatform.gdut.interaction.activity;

/**
 * Cancels the follow through loadPrivateAttention; RefreshClickListenerV2 makes the same call.
 */
class ItemClickListenerV2 implements android.view.View.OnClickListener {
    final PersonalInformationActivity_v2 activity;
    ItemClickListenerV2(PersonalInformationActivity_v2 activity) {
         this.activity = activity;
    }

    public void onClick(android.view.View view)
    {
        activity.loadPrivateAttention();
    }
}
