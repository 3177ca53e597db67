package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

/**
 * Only 408, a successful save, does anything beyond closing the progress dialog.
 */
class ModifyInfoHandler extends Handler{
	final UserModifyInfoAty activity;
	
	ModifyInfoHandler(UserModifyInfoAty activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (this.activity.progressDialog.isShowing()) {
			this.activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case 408:
			// Edits the shared application UserInfo in place, so every holder of it sees the new
			// values. Then the whole record is persisted with a synchronous commit on this
			// handler's thread.
			UserInfo newUserInfo = MyApplication.getInstance().getUserInfo();
			newUserInfo.setNickname(this.activity.nickname);
			newUserInfo.setSignature(this.activity.signature);
			newUserInfo.setGender(this.activity.gender);
			newUserInfo.setTelLong(this.activity.telLong);
			newUserInfo.setTelShort(this.activity.telShort);
			newUserInfo.setQq(this.activity.qq);
			newUserInfo.setAcademy(this.activity.academy);
			newUserInfo.setMajor(this.activity.major);
			newUserInfo.setGrade(this.activity.grade);
			newUserInfo.setUserClass(this.activity.userClass);
			newUserInfo.setDormitory(this.activity.dormitory);
			UserInfoStore userInfoStore = new UserInfoStore(this.activity);
			userInfoStore.saveUserInfo(newUserInfo);
			Toast.makeText(this.activity, "修改信息成功", Toast.LENGTH_SHORT).show();
			this.activity.finish();
			break;
			
		default:
			break;
		}
	}
}
