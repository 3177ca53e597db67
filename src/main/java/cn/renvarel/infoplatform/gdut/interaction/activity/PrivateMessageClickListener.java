/*
 * Opens a chat with the shown user unless relation is "0" or "3". In those cases it shows a hint
 * to publicly follow first; for example, "1" opens the chat.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

class PrivateMessageClickListener implements android.view.View.OnClickListener {
    final PersonalInformationActivity activity;
    PrivateMessageClickListener(PersonalInformationActivity activity) {
        this.activity = activity;
    }
    public void onClick(android.view.View view) {
         if(activity.relation.equals("0") || activity.relation.equals("3")){activity.dataHelper.showMessage("要先公开关注,才能私信哟");}
         else{
            activity.openChat();
        }
    }
}
