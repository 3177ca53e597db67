/*
 * Passes each tap on the v2 profile screen straight to the activity's loadPublicAttention() and
 * ignores which view was tapped.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

/**
 * Starts the secret follow through the activity's loadPublicAttention().
 */
class ItemClickListenerV3 implements android.view.View.OnClickListener {
    final PersonalInformationActivity_v2 activity;
    ItemClickListenerV3(PersonalInformationActivity_v2 activity) {
        this.activity = activity;
    }


    public void onClick(android.view.View view) {
        activity.loadPublicAttention();
    }
}
