package cn.renvarel.infoplatform.gdut.interaction.activity;

/**
 * Retries loading user info from the loading area set up for code 22.
 */
class RetryNetworkClickListener implements android.view.View.OnClickListener {
    final PersonalInfoV2Handler handler;
    RetryNetworkClickListener(PersonalInfoV2Handler handler) {
        this.handler = handler;
    }
    public void onClick(android.view.View view) {
        handler.activity.showInfosLoading();
    }
}
