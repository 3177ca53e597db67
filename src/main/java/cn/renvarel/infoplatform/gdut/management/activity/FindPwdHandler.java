/*
 * Reports the password-recovery result on the handler's thread after closing the progress dialog.
 * 201 says the mail was sent and closes the screen, 202 says the account does not exist, and 999
 * signals a network problem; other codes only close the dialog.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FindPwdHandler extends Handler{
	final UserFindPwdAty activity;
	
	FindPwdHandler(UserFindPwdAty activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(activity.progressDialog.isShowing()){
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 201:
			Toast.makeText(activity, "发送邮件成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
			
		case 202:
			Toast.makeText(activity, "该账号不存在,请重新输入", Toast.LENGTH_SHORT).show();
			break;
			
		case 999:
			Toast.makeText(activity, "网络不给力", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}
}
