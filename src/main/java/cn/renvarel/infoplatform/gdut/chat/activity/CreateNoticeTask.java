/*
 * Creates a notice id on the server. The constructor shows the progress dialog and disables the
 * next button. doInBackground posts the user number, chat id, notice id, name and brief.
 * onPostExecute turns the reply into a toast. A successful reply is stored in activity.imageName
 * as the avatar name, and the avatar dialog is opened, leading on to AvatarUploadThread.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/** 进行连网，以创建通知号 */
class CreateNoticeTask extends AsyncTask<Void,Void,String>{
    	final CreateNoticeIdActivity activity;
    	/** 通知号名称 */
    	String informName;
    	/** 通知号简介 */
    	String informBrief;
    	
    	/** 构造器 */
    	public CreateNoticeTask(CreateNoticeIdActivity activity, String informName, String informBrief) {
			// The constructor touches views, so the task has to be created on the UI thread.
			super();
			this.activity = activity;
			this.informName = informName;
			this.informBrief = informBrief;
			/* 调出进度条 */
            activity.createDialog.show();
			// 不允许发信息方法重入
			activity.nextButton.setClickable(false);
		}

    	/** 进行网络请求 */
		@Override
		protected String doInBackground(Void... arg0) {
			String[] strNames = new String[] { 
					"user_no",
					"hx_id",
					"inform_sn",
					"inform_name",
					"inform_brief"};
			String[] strValues = new String[] {
					MyApplication.getInstance().getCurrentUser().getUserNo(),
					MyApplication.getInstance().getCurrentUser().getHxId(),
					activity.noticeId,
					informName,
					informBrief};
			String postUrl = "http://api-server.example/index.php/inform_c/createInformNo";
			// Runs on the background thread; the raw reply is handed unchanged to onPostExecute.
			return activity.util.post(strNames, strValues, postUrl);
		}
		
		/** 结果处理 */
		@Override
		protected void onPostExecute(String result) {
			// Re-enabled for every outcome so the user can try again.
			activity.nextButton.setClickable(true);
			if(activity.createDialog.isShowing()){
				activity.createDialog.dismiss();
			}
			// Replies are checked in order. Only the last non-empty branch treats the reply text
			// as data.
			if("ERROR".equals(result)){
				Toast.makeText(activity, "亲，请检查下网络，是否畅通", Toast.LENGTH_SHORT).show();
			}
			else if("IS_EXIST".equals(result)){
				Toast.makeText(activity, "已经存在啦，亲不用重复建啦", Toast.LENGTH_SHORT).show();
			}
			else if(!"".equals(result)){
				// Any other non-empty reply counts as success and becomes the file name used for
				// the avatar upload.
				Toast.makeText(activity, "创建成功", Toast.LENGTH_SHORT).show();
				//将标题输入框和内容输入框的内容清空
				activity.titleEdit.setText("");
				activity.contentEdit.setText("");		
				//设置上传的头像名
				activity.imageName=result;
				if(activity.createDialog.isShowing()){
					activity.createDialog.dismiss();
				}
				//显示一个对话框
				activity.showAvatarDialog();
			}
			else{
				// Reached only for an empty reply.
				Toast.makeText(activity, "T-T,未知错误，赶脚发条建议，骂下开发组，我们将尽快改错", Toast.LENGTH_SHORT).show();
			}
		}
    }
