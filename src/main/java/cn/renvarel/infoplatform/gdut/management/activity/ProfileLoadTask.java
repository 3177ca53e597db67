/*
 * Runs student certification in the background by calling fetchStudentInfo with the owner's
 * savedPwd and userNo, and then acts on the returned string. "ok" marks the cached user as
 * certified, saves the user and refreshes the owner. "CERTIFICATED" only reports that the number
 * is already certified. Any other result, including null, shows a network error and reloads the
 * captcha with a new CheckCodeImageTask.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

class ProfileLoadTask extends AsyncTask
{
    final ManagementFragment owner;
	ProfileLoadTask(ManagementFragment frag){
		owner=frag;
	}
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	
	protected String certifyInBackground(String... params) {
		AcademicScraper certifyer = new AcademicScraper();
		Log.i("dxr",ManagementFragment.TAG+"|userno--"+owner.userNo);
		return certifyer.fetchStudentInfo(owner.savedPwd, "http://app-backend.example/index.php/users_c/doCertificate", owner.userNo);
	}
	
	protected void onCertifyResult(String result){
		super.onPostExecute(result);
		// The loading dialog is dismissed on every outcome, before the result is examined.
		owner.loadingDialog.dismiss(); // 隐藏提示框
		
		if(result!=null && result.equals("ok"))
		{
			Toast.makeText(owner.getActivity(), "广工认证成功!", Toast.LENGTH_SHORT)
			.show();
	
			// The in-memory flag is set first, so both the saved copy and refreshUserInfo see
			// certification "1".
			MyApplication.getInstance().getUserInfo().setCertificated("1");
			// 本地保存用户信息
			UserInfoStore store = new UserInfoStore(owner.getActivity());
			store.saveUserInfo(MyApplication.getInstance().getUserInfo());
			owner.refreshUserInfo();
		} else if (result!=null && result.equals("CERTIFICATED")) {
			Toast.makeText(owner.getActivity(), "该学号已认证!", Toast.LENGTH_SHORT).show();
		} else {
			if(result!=null)
				Log.i("dxr",ManagementFragment.TAG+"do certificate thread--"+result);
			else
				Log.i("dxr",ManagementFragment.TAG+"do certificate thread return null");
			Toast.makeText(owner.getActivity(), 
					"网络异常,请检查网络设置或稍后再试", Toast.LENGTH_SHORT).show();
			new CheckCodeImageTask(owner).execute("CHECKCODE");
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return certifyInBackground((String[])params);
	}
	@Override
	protected void onPostExecute(Object result) {
		onCertifyResult((String)result);
	}
}
