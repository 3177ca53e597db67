/*
 * Handles the add-friend dialog's confirm button on the v2 profile screen. It stores the typed
 * verification text, then rejects a user who is already a contact, warns when offline, or starts a
 * background send and saves the application record. The send result arrives later through
 * InviteMessageCallback as code 7 or 8.
 */
package cn.renvarel.infoplatform.gdut.interaction.activity;

import android.content.Context;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import com.easemob.util.NetUtils;

 class InviteFriendDialogListener implements
        android.content.DialogInterface.OnClickListener {
        final PersonalInformationActivity_v2 activity;
        InviteFriendDialogListener(PersonalInformationActivity_v2 activity) {
            this.activity = activity;
        }
        public void onClick(android.content.DialogInterface dialog, int which) {
           // This must run before the thread starts, because SendInviteMessageRunnable reads
           // verifyMessage from the activity.
           activity.verifyMessage = activity.addFriendInput.getText().toString().trim();
           Context context = activity; 
           // Contacts are keyed by hxId; an existing contact gets a toast and nothing is
           // sent.
           if(MyApplication.getInstance().getChatContacts().containsKey(activity.hxId))
               Toast.makeText(context, "此用户已是你的好友", Toast.LENGTH_SHORT).show();
           else{
           try{
                if(!NetUtils.hasNetwork(context))
                    Toast.makeText(context, context.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
                else{
                    // This toast shows before the send finishes; success or failure is reported
                    // separately, later.
                    Toast.makeText(context, "邀请信息已发出", Toast.LENGTH_SHORT).show();
                    new Thread(new SendInviteMessageRunnable(this)).start(); 
                   activity.saveApplyInfo(activity.hxId, activity.description, activity.headUrl);
                }
                } catch(Exception exception) { exception.printStackTrace(); }         
           }
        }
    }
