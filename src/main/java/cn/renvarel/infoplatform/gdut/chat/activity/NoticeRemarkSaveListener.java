/*
 * Saves a new remark for the selected member when the remark dialog is confirmed. It checks for a
 * network and a non-empty entry, then starts UpdateRemarkTask with the trimmed text.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.easemob.util.NetUtils;

class NoticeRemarkSaveListener implements DialogInterface.OnClickListener {
   final MyNoticeIdMumberActivity activity;

   NoticeRemarkSaveListener(MyNoticeIdMumberActivity activity) {
      this.activity = activity;
   }

   public void onClick(DialogInterface dialog, int which) {
      if(!NetUtils.hasNetwork(activity)) {
         Toast.makeText(activity, activity.getString(R.string.network_unavailable), Toast.LENGTH_SHORT).show();
      } else if("".equals(activity.remarkEdit.getText().toString().trim())) {
         Toast.makeText(activity, "备注不能为空", Toast.LENGTH_SHORT).show();
      } else {
         (new UpdateRemarkTask(activity, activity.selectedUserNo, activity.remarkEdit.getText().toString().trim())).execute(new Void[0]);
      }
   }
}
