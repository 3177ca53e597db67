/*
 * Runs the library login as an AsyncTask. onPreExecute copies the trimmed user number and password
 * from the inputs into the activity, doInBackground passes them to LibraryClient, and
 * onPostExecute hands the reply string to handleLoginResult. A reply of "OK" saves the encrypted
 * credentials and checkbox states to preferences and opens LibraryMyselfFragmentAty. Any other
 * reply stores a different marker and shows an error toast.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;

class LoginTask extends AsyncTask
{
    /**
     * the hosting activity.
     */
    private final LibraryLoginAty activity;

    /**
     * Instantiates a new login task.
     *
     * @param activity the activity
     */
    LoginTask(LibraryLoginAty activity)
    {
        this.activity = activity;
    }

    /**
     * 登陆具体方法.
     *
     * @param params the params
     * @return result ("OK" on success)
     */
    protected String doLogin(String... params)
    {
        // The params are not used; credentials come from the activity fields set in onPreExecute,
        // which runs before doInBackground.
        LibraryClient lClient = new LibraryClient();
        Log.i("LibraryLogin", activity.logPrefix + "userno--" + activity.userNo);
        return lClient.login("http://203.0.113.10:81/internalloginAjax.aspx", activity.userNo, activity.userPwd);
    }

    /**
     * 登陆处理.
     *
     * @param result the result
     */
    protected void handleLoginResult(String result)
    {
        super.onPostExecute(result);
        if (activity.loadingDialog.isShowing())
        {
            activity.loadingDialog.dismiss();
        }
        if (result.equals("OK"))
        {
            // Each value goes through activity.cipher before storing; the checkbox states are
            // saved as the strings "true" or "false".
            activity.prefsEditor.putString("2nObqhsDXFE", activity.cipher.encrypt(activity.userNo));
            activity.prefsEditor.putString("O5mbb6rh", activity.cipher.encrypt(activity.userPwd));
            activity.prefsEditor.putString("xmwl2cS", activity.cipher.encrypt("isLogin"));
            activity.prefsEditor.putString("hhjxiHcMTc", activity.cipher.encrypt(activity.savePwdBox.isChecked() + ""));
            activity.prefsEditor.putString("hds8qYMCn", activity.cipher.encrypt(activity.autoLoginBox.isChecked() + ""));
            // commit writes synchronously, so the preferences are stored before the next activity
            // starts.
            activity.prefsEditor.commit();
            Log.i("LibraryLogin", activity.logPrefix + "success");
            Intent intent = new Intent(activity, LibraryMyselfFragmentAty.class);
            activity.startActivity(intent);
            activity.finish();
        }
        else
        {
            // The key that holds "isLogin" on success gets "noLogin" here, replacing an earlier
            // logged-in marker; the stored user number and password keys are not touched.
            activity.prefsEditor.putString("xmwl2cS", activity.cipher.encrypt("noLogin"));
            activity.prefsEditor.commit();
            Toast.makeText(activity, "用户名或密码错误,请重试!", Toast.LENGTH_SHORT).show();
        }
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected Object doInBackground(Object... params)
    {
        return doLogin((String[]) params);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
     */
    @Override
    protected void onPostExecute(Object obj)
    {
        handleLoginResult((String) obj);
    }

    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        activity.userNo = activity.userNoInput.getText().toString().trim();
        activity.userPwd = activity.userPwdInput.getText().toString().trim();
    }
}
