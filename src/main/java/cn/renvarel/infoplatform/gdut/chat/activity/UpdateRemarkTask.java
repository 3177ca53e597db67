/*
 * Changes the nickname shown for one member of a notice. The constructor opens a progress dialog
 * at once, and doInBackground posts the member number, new nickname, current user number and
 * notice id. onPostExecute closes the dialog and, on success, writes the nickname into the
 * selected list item and rebinds the list.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class UpdateRemarkTask extends AsyncTask<Void, Void, String> {
   final MyNoticeIdMumberActivity activity;
   String fromUserNo;
   String nickname;
   ProgressDialog progressDialog;

   /**
    * Must be created on the UI thread, since it builds and shows a dialog.
    */
   public UpdateRemarkTask(MyNoticeIdMumberActivity activity, String fromUserNo, String nickName) {
      super();

      this.activity = activity;
      this.fromUserNo = fromUserNo;
      this.nickname = nickName;
      this.progressDialog = new ProgressDialog(activity);
      this.progressDialog.setMessage("正在修改...");
      this.progressDialog.setCanceledOnTouchOutside(false);
      this.progressDialog.show();
   }

   @Override
   protected String doInBackground(Void ... arg0) {
      String[] keys = new String[]{"from_user_no", "from_user_nickname", "to_user_no", "inform_no"};
      String[] values = new String[]{this.fromUserNo, this.nickname, MyApplication.getInstance().getUserInfo().getUserNo(), this.activity.noticeId};
      return this.activity.util.post(keys, values, "http://api.example/index.php/inform_c/updateAcceptInformNickname");
   }

   @Override
   protected void onPostExecute(String result) {
      this.progressDialog.dismiss();
      // Results other than ERROR and RIGHT only close the dialog. On RIGHT the item is found by
      // the activity's selectedPosition, which was set when the member was tapped.
      if("ERROR".equals(result)) {
         Toast.makeText(this.activity, "T-T网络错误，如果网络畅通，不如发条建议，调侃下程序猿", Toast.LENGTH_SHORT).show();
      } else if("RIGHT".equals(result)) {
         ((ContactInfo)this.activity.adapter.getItem(this.activity.selectedPosition)).setNickname(this.nickname);
         this.activity.adapter.notifyDataSetChanged();
      }

   }
}
