/*
 * On code 408, copies the edited values the info-edit screen holds into the app-wide user info,
 * saves that object through UserInfoStore, shows a success toast and closes the screen. Any other
 * code only closes the loading dialog.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

class ModifyInfoHandler extends Handler{
	final UserModifyInfoAty activity;
	
	ModifyInfoHandler(UserModifyInfoAty activity){
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		if (this.activity.loadingDialog.isShowing()) {
			this.activity.loadingDialog.dismiss();
		}
		switch (msg.what) {
		case 408:
			// Fields this screen does not edit, such as password, avatar and the login flags, keep
			// their current values and are saved back unchanged.
			UserInfo newUserInfo = MyApplication.getInstance().getUserInfo();
			newUserInfo.setNickname(this.activity.nicknameValue);
			newUserInfo.setSignature(this.activity.signatureValue);
			newUserInfo.setGender(this.activity.genderValue);
			newUserInfo.setTelLong(this.activity.longNumValue);
			newUserInfo.setTelShort(this.activity.shortNumValue);
			newUserInfo.setQq(this.activity.qqValue);
			newUserInfo.setAcademy(this.activity.collegeValue);
			newUserInfo.setMajor(this.activity.majorValue);
			newUserInfo.setGrade(this.activity.gradeValue);
			newUserInfo.setUserClass(this.activity.classValue);
			newUserInfo.setDormitory(this.activity.dormitoryValue);
			// saveUserInfo rewrites every stored field from this object.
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
