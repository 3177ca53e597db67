/*
 * On each tap, calls showInfosLoading() on the activity held by a
 * PersonalInformationMessageHandler, reaching it through the handler's activity field.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class RefreshClickListener implements android.view.View.OnClickListener {
    final PersonalInformationMessageHandler handler;
    RefreshClickListener(PersonalInformationMessageHandler handler) {
       this.handler = handler;
    }
    public void onClick(android.view.View view) {
        handler.activity.showInfosLoading();
    }
}
