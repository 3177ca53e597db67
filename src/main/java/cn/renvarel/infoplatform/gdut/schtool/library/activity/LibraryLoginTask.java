/*
 * Signs in to the library in the background through LibraryClient. Then, on the UI thread, it
 * stores an encrypted login marker in the activity's preferences: one value when the server
 * replies OK, another otherwise.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.os.AsyncTask;
import android.util.Log;

import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;

class LibraryLoginTask extends AsyncTask {
	final LibraryAty activity;

	LibraryLoginTask(LibraryAty activity) {
		this.activity = activity;
	}

	protected String login(String... params) {
		LibraryClient libraryClient = new LibraryClient();
		String url = "http://203.0.113.10:81/internalloginAjax.aspx";
		// Credentials come from the activity's userNo and userPwd fields, not from params.
		return libraryClient.login(url, activity.userNo, activity.userPwd);
	}

	protected void onLoginResult(String result)// 异步处理结束包括接收doInBackground的返回值
	{
		super.onPostExecute(result);
		if (result.equals("OK")) {
			Log.i("dxr", LibraryAty.logPrefix + "success");
			activity.prefsEditor.putString("xmwl2cS", activity.cipher.encrypt("islogin"));
		} else {
			activity.prefsEditor.putString("xmwl2cS", activity.cipher.encrypt("noLogin"));
			Log.i("dxr", LibraryAty.logPrefix + "fail");
		}
		activity.prefsEditor.commit();
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return login((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{

		// AsyncTask delivers this on the UI thread; the cast holds because doInBackground returns
		// login's String.
		onLoginResult((String) result);
	}

	@Override
	protected void onPreExecute()// 执行耗时操作之前做界面处理
	{
		super.onPreExecute();
	}
}
