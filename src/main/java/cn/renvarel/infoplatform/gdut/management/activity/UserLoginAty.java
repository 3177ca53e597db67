/*
 * Login screen: it checks the account and password, runs a LoginTask thread that is given a
 * LoginHandler, and links to password recovery and registration. On creation it reads saved user
 * info from the application. With a saved password it fills in the form; when auto-login is also
 * set, it marks the app logged in and goes straight to the home screen. Both checkboxes share one
 * LoginCheckedListener, and tapping their surrounding layouts toggles them. Registration can
 * return an email that fills the account field. The back key needs a second press within two
 * seconds to exit.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.main.activity.HomeAty;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.login.LoginTask;

import com.analytics.agent.AnalyticsAgent;

/**
 * 登陆activity。
 *
 */
public class UserLoginAty extends Activity implements View.OnClickListener {

	private static final String TAG = UserLoginAty.class.getSimpleName() + "--";
	ImageView logoView;
	EditText accountEdit;
	EditText pwdEdit;
	Button loginButton;
	CheckBox savePwdCheck;
	CheckBox autoLoginCheck;
	ImageView savePwdIcon;
	ImageView autoLoginIcon;
	LinearLayout savePwdLayout;
	LinearLayout autoLoginLayout;
	TextView findPwdText;
	View registerButton;

	Dialog progressDialog;

	String account;
	String password;
	String savePwdFlag;
	String autoLoginFlag;
	Thread loginThread;

	/**
	 * Holds the optional "target" extra, read in initData.
	 */
	String target = "";
	MyApplication app;
	LoginCheckedListener checkListener;
	/**
	 * Time of the last back press in milliseconds; it starts at 0, so the first press always shows
	 * the hint.
	 */
	long lastBackPressTime;

	private HttpRequester helper;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		accountEdit = (EditText) findViewById(R.id.et_login_account);
		pwdEdit = (EditText) findViewById(R.id.et_login_pwd);
		savePwdLayout = (LinearLayout) findViewById(R.id.llyt_userlogin_savepwd);
		autoLoginLayout = (LinearLayout) findViewById(R.id.llyt_userlogin_autologin);
		savePwdCheck = (CheckBox) findViewById(R.id.cb_savepwd);
		autoLoginCheck = (CheckBox) findViewById(R.id.cb_autologin);
		savePwdIcon = (ImageView) findViewById(R.id.iv_userlogin_savepwd);
		autoLoginIcon = (ImageView) findViewById(R.id.iv_userlogin_autologin);
		logoView = (ImageView) findViewById(R.id.iv_login_logo);
		loginButton = (Button) findViewById(R.id.btn_login);
		findPwdText = (TextView) findViewById(R.id.tv_findpwd);
		registerButton = findViewById(R.id.btn_register);
	}

	/**
	 * Must follow initViews, because it attaches listeners to those views, and needs app set in
	 * onCreate, because autoLogin writes app.loggedIn.
	 */
	private void initData() {

		target = getIntent().getStringExtra("target");
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		checkListener = new LoginCheckedListener(this);
		savePwdCheck.setOnCheckedChangeListener(checkListener);
		autoLoginCheck.setOnCheckedChangeListener(checkListener);
		loginButton.setOnClickListener(this);
		findPwdText.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		savePwdLayout.setOnClickListener(this);
		autoLoginLayout.setOnClickListener(this);

		autoLogin();

	}

	private void autoLogin() {
		UserInfo userInfo = MyApplication.getInstance().getUserInfo();

		account = userInfo.getUserNo();
		password = userInfo.getPassword();
		savePwdFlag = userInfo.getSavePassword();
		autoLoginFlag = userInfo.getAutoLogin();

		// Flags are compared with the string "true"; auto-login is checked only inside the
		// saved-password branch, so an auto-login flag without a saved password leaves the user on
		// this form.
		if ("true".equals(savePwdFlag)) {
			accountEdit.setText(account);
			pwdEdit.setText(password);
			savePwdCheck.setChecked(true);

			if ("true".equals(autoLoginFlag)) {
				app.loggedIn = true;
				startActivity(new Intent(this, HomeAty.class));
				// finish takes the login screen off the back stack once home is started.
				finish();
			}
		}
	}

	private Handler handler = new LoginHandler(this);

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // Request 99 is the registration screen; on success its "userEmail" extra replaces the
		 // account text.
		 if (requestCode == 99 && resultCode == Activity.RESULT_OK) {
			accountEdit.setText(data.getStringExtra("userEmail"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 登陆按钮点击事件
		case R.id.btn_login:
			account = accountEdit.getText().toString().replace("＠", "@");
			password = pwdEdit.getText().toString();
			boolean savePwdChecked;
			savePwdChecked = savePwdCheck.isChecked();
			boolean autologinChecked = autoLoginCheck.isChecked();
			if (account.length() < 1) {
				Toast.makeText(this, "请输入账号", Toast.LENGTH_SHORT).show();
			} else if (password.length() < 1) {
				Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			} else if (loginThread == null || !loginThread.isAlive()) {
				progressDialog.show();
				loginThread = new LoginTask(this, handler, account, password,
						savePwdChecked, autologinChecked);
				loginThread.start();
			}
			break;
		case R.id.llyt_userlogin_savepwd:
			// Save-password cannot be switched while auto-login is checked, since autoLogin only
			// acts when the saved-password flag is also set.
			if (!autoLoginCheck.isChecked()) {
				savePwdCheck.toggle();
			}
			break;
		case R.id.llyt_userlogin_autologin:
			autoLoginCheck.toggle();
			break;
		case R.id.tv_findpwd:
			startActivity(new Intent(this, UserFindPwdAty.class));
			break;
		case R.id.btn_register:
			Intent intent = new Intent(this, UserRegisterAty.class);
			// The trimmed and normalized values are handed to registration as the "email" and
			// "password" extras.
			account = accountEdit.getText().toString().replace("＠", "@").trim();
			password = pwdEdit.getText().toString().trim();
			intent.putExtra("email", account);
			intent.putExtra("password", password);

			startActivityForResult(intent, 99);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userlogin);
		app = MyApplication.getInstance();
		helper = new HttpRequester();

		initViews();
		initData();
	}

	@Override
	protected void onDestroy() {
		// The dialog is dismissed before super.onDestroy so its window is not left attached to a
		// finished activity.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: a press at 10000 ms shows the hint and records the time; a second press at
			// 11500 ms gives 1500, not above 2000, so the app exits.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// System.exit ends the whole process, not just this activity.
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("UserLoginAty");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("UserLoginAty");
		AnalyticsAgent.onResume(this);
	}
}
