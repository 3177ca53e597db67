/*
 * Handles taps on a member avatar. In edit mode it refuses to remove oneself or to act offline,
 * otherwise it shows a progress dialog and sends the removal on a new thread. Outside edit mode it
 * records the tapped member as the activity's selection and opens the remark dialog.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;

import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;

class MemberItemClickListener implements View.OnClickListener {
   final MemberAdapter adapter;
   private final String userName;
   private final String userNo;
   private final int position;

   MemberItemClickListener(MemberAdapter adapter, String username, String userNo, int position) {
      this.adapter = adapter;
      this.userName = username;
      this.userNo = userNo;
      this.position = position;
   }

   /**
    * The dialog is passed to the worker so that whichever result runnable runs can dismiss it;
    * touching outside does not close it.
    */
   protected void removeMember(String userNo, int position) {
      ProgressDialog dialog = new ProgressDialog(this.adapter.activity);
      dialog.setMessage("正在移除...");
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      (new Thread(new RemoveMemberRunnable(this, userNo, dialog, position))).start();
   }

   public void onClick(View view) {
      if(this.adapter.editMode) {
         // Compares the logged-in chat user with this cell's name; on a match it opens the
         // AlertDialog activity with a message instead of removing.
         if(EMChatManager.getInstance().getCurrentUser().equals(this.userName)) {
            this.adapter.activity.startActivity((new Intent(this.adapter.activity, AlertDialog.class)).putExtra("msg", "不能删除自己"));
         } else if(!NetUtils.hasNetwork(this.adapter.activity.getApplicationContext())) {
            Toast.makeText(this.adapter.activity.getApplicationContext(), this.adapter.activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
         } else {
            this.removeMember(this.userNo, this.position);
         }
      } else {
         this.adapter.activity.selectedPosition = this.position;
         // The member is read back through the activity's adapter at the stored position, the same
         // position UpdateRemarkTask later uses to set the new nickname.
         ContactInfo member = (ContactInfo)this.adapter.activity.adapter.getItem(this.adapter.activity.selectedPosition);
         this.adapter.activity.selectedUserNo = member.getUserNo();
         if(!this.adapter.activity.remarkDialog.isShowing()) {
            this.adapter.activity.remarkDialog.show();
         }
      }

   }
}
