/*
 * Login form for the library account. It restores the saved number, password and both checkbox
 * states from the encrypted preferences file shared with LibraryAty. If the stored auto-login flag
 * decrypts to "true", restoreState starts LoginTask straight away during onCreate. A manual submit
 * checks that both trimmed fields are non-empty, shows the loading dialog and runs LoginTask. Both
 * checkboxes report changes through their own LoginCheckedListener instances.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

/**
 * 图书馆登录界面
 */
public class LibraryLoginAty extends Activity implements View.OnClickListener {
	Dialog loadingDialog;

	EditText userNoInput;
	EditText userPwdInput;
	Button loginButton;

	CheckBox savePwdBox;
	CheckBox autoLoginBox;

	ImageButton backButton;
	ImageView savePwdIcon;
	ImageView autoLoginIcon;
	LinearLayout savePwdLayout;
	LinearLayout autoLoginLayout;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	CipherUtil cipher;
	String logPrefix = LibraryLoginAty.class.getSimpleName() + "--";

	/**
	 * Filled from the inputs only when the login button is pressed; until then they stay "".
	 */
	String userNo = "";
	String userPwd = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_login);

		bindViews();
		initViews();
		
	}

	void bindViews() {

		savePwdBox = (CheckBox) findViewById(R.id.cb_library_login_savepwd);
		autoLoginBox = (CheckBox) findViewById(R.id.cb_library_login_auto);

		userNoInput = (EditText) findViewById(R.id.et_library_loing_userno);
		userPwdInput = (EditText) findViewById(R.id.et_library_loing_userpwd);

		loginButton = (Button) findViewById(R.id.btn_library_login_commit);
		backButton = (ImageButton) findViewById(R.id.library_title_left_button_layout);

		savePwdIcon = (ImageView) findViewById(R.id.iv_library_savepwd);
		autoLoginIcon = (ImageView) findViewById(R.id.iv_library_autologin);

		savePwdLayout = (LinearLayout) findViewById(R.id.llyt_library_savepwd);
		autoLoginLayout = (LinearLayout) findViewById(R.id.llyt_library_autologin);
	}

	void initViews() {
		loadingDialog = LoadingDialogs.createLoadingDialog(this);

		// Each box gets its own listener instance built around this activity.
		autoLoginBox.setOnCheckedChangeListener(new LoginCheckedListener(this));
		savePwdBox.setOnCheckedChangeListener(new LoginCheckedListener(this));

		loginButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		// Same file name as in LibraryAty and LibraryMyselfFragmentAty, so this screen sees the
		// values those screens read and clear.
		prefs = getSharedPreferences("qph3obVjUi2bbrxv", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		cipher = new CipherUtil();

		// Must come after prefs and cipher are set up, because restoreState decrypts stored values
		// through them.
		restoreState();
	}

	void restoreState() {
		userNoInput.setText(cipher.decrypt(prefs.getString("2nObqhsDXFE", "")));
		userPwdInput.setText(cipher.decrypt(prefs.getString("O5mbb6rh", "")));

		// 是否记住密码
		if ("true".equals(cipher.decrypt(prefs.getString("hhjxiHcMTc", "")))) {
			savePwdBox.setChecked(true);
		} else {
			savePwdBox.setChecked(false);
		}

		// 判断是否自动登录
		if ("true".equals(cipher.decrypt(prefs.getString("hds8qYMCn", "")))) {
			autoLoginBox.setChecked(true);
			// This auto-login path starts the task without showing loadingDialog, unlike the
			// button path.
			new LoginTask(this).execute(new String[0]);
		} else {
			autoLoginBox.setChecked(false);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_library_login_commit:
			// 判断输入的内容是否为空
			userNo = userNoInput.getText().toString().trim();
			userPwd = userPwdInput.getText().toString().trim();
			if (TextUtils.isEmpty(userNo)) {
				Toast.makeText(LibraryLoginAty.this, "学号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}

			if (TextUtils.isEmpty(userPwd)) {
				Toast.makeText(LibraryLoginAty.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			loadingDialog.show();
			// 去登录 用Asynctask方式
			new LoginTask(LibraryLoginAty.this).execute(new String[0]);
			break;
		case R.id.library_title_left_button_layout:
			finish();
			break;
		case R.id.llyt_library_savepwd:
			// The save-password row toggles only while auto-login is unchecked.
			if (!autoLoginBox.isChecked()){
				savePwdBox.toggle();
			}
			
			break;
		case R.id.llyt_library_autologin:
			autoLoginBox.toggle();
			break;
		default:
			break;
		}
	}

	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("LibraryLoginAty");
		com.e.a.f.a(this);
	}

	
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("LibraryLoginAty");
		com.e.a.f.b(this);
	}
}
