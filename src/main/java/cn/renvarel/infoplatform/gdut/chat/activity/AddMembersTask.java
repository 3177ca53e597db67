/*
 * Adds the selected users to a notice in the background. The constructor joins their numbers, and
 * doInBackground posts them along with the current user's number, nickname and the notice id.
 * onPostExecute closes the add dialog, reports the server's answer and reloads the member list on
 * success.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class AddMembersTask extends AsyncTask<Void, Void, String> {
   final MyNoticeIdMumberActivity activity;
   String[] userNos;
   StringBuffer joinedNos = new StringBuffer();

   public AddMembersTask(MyNoticeIdMumberActivity activity, String[] userNos) {
      super();

      this.activity = activity;
      this.userNos = userNos;
      // comma-separated list of the selected user numbers
      for(int i = 0; i < userNos.length; i++) {
         if(i == 0) {
            this.joinedNos.append(userNos[i]);
         } else {
            this.joinedNos.append("," + userNos[i]);
         }
      }

   }

   @Override
   protected String doInBackground(Void ... arg0) {
      String[] keys = new String[]{"to_user_no", "to_user_nickname", "str_hx_id", "inform_no"};
      String[] values = new String[]{MyApplication.getInstance().getUserInfo().getUserNo(), MyApplication.getInstance().getUserInfo().getNickname(), this.joinedNos.toString(), this.activity.noticeId};
      return this.activity.util.post(keys, values, "http://api.example/index.php/inform_c/pullInformNo");
   }

   @Override
   protected void onPostExecute(String result) {
      if(this.activity.addDialog.isShowing()) {
         this.activity.addDialog.dismiss();
      }

      // The server answers with a status word; any result other than these three only closes the
      // dialog.
      if("IS_EXIST".equals(result)) {
         Toast.makeText(this.activity, "拉人失败，所选的人当中，有些已经收听了该通知号", Toast.LENGTH_SHORT).show();
      } else if("ERROR".equals(result)) {
         Toast.makeText(this.activity, "请检查当前网络状态，如何网络正常，不如发条建议反馈下，吐槽下，我们会尽快修复", Toast.LENGTH_SHORT).show();
      } else if("RIGHT".equals(result)) {
         Toast.makeText(this.activity.getApplicationContext(), "成功添加" + this.userNos.length + "人", Toast.LENGTH_SHORT).show();
         // The reload starts only when no earlier load thread is still running. members is cleared
         // first so that startLoading fetches a fresh list.
         if(this.activity.loadThread == null || !this.activity.loadThread.isAlive()) {
            if(this.activity.members != null) {
               this.activity.members = null;
            }

            this.activity.startLoading();
         }
      }

   }
}
