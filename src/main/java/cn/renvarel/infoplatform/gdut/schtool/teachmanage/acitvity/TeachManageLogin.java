/*
 * Signs the student in to the academic system. initViews binds the fields and fills the network
 * spinner with two entries. It restores remembered credentials when the encrypted flag in the
 * private preferences decrypts to isChecked, and onCreate then fetches a captcha. When the second
 * network entry is selected, login and captcha go through LoginTask and CaptchaTask; otherwise
 * they go through LoginThread and CaptchaLoadThread, and a thread starts only when the previous
 * one has finished.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.JwglClient;

import com.e.a.f;

public class TeachManageLogin extends Activity implements View.OnClickListener {

	// url
	String baseUrl = "http://jwgldx.gdut.edu.cn";
	String sessionCookie = "";

	TextView tipTextView;

	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Thread loginThread;
	Thread checkCodeThread;

	byte[] checkCodeBytes; // 验证码字节数组

	private ImageButton backButton;
	private EditText usernameEdit;
	private EditText passwordEdit;
	private EditText checkCodeEdit;
	private Button loginButton;
	private CheckBox savePasswordBox;
	ImageView savePasswordImage;
	String username;
	String password;
	String checkCode;
	ImageView checkCodeImage;
	Dialog loadingDialog;

	JwglClient loginPresenter = new JwglClient();
	Handler handler = new LoginHandler(this);

	private ArrayAdapter netAdapter; // 网络适配器
	String[] netNames = { "教育网", "电信网" }; // 两种网络
	private Spinner netSpinner; // 网络选择下拉列表
	int retryCount = 0; // 重试次数

	private void initViews() {
		savePasswordImage = (ImageView) findViewById(R.id.iv_teachmanage_login_savepwd);
		tipTextView = (TextView) findViewById(R.id.tv_teachmanage_login_tip);
		usernameEdit = (EditText) findViewById(R.id.teachmanage_login_editText_username);
		passwordEdit = (EditText) findViewById(R.id.teachmanage_login_editText_password);
		checkCodeEdit = (EditText) findViewById(R.id.teachmanage_login_edittext_checkcode);
		checkCodeImage = (ImageView) findViewById(R.id.teachmanage_login_image_checkcode);
		loginButton = (Button) findViewById(R.id.teachmanage_login_button);
		savePasswordBox = (CheckBox) findViewById(R.id.teachmanage_login_checkbox_savepassword);
		savePasswordBox
				.setOnCheckedChangeListener(new SavePasswordCheckListener(this));
		backButton = (ImageButton) findViewById(R.id.teachmanage_login_title_left_button_layout);
		// 使用sharedpereference保存密码
		prefs = getSharedPreferences("K3GCpf4TG4D", Context.MODE_PRIVATE); // 密码文件
		// Decrypted remember flag: only the exact text isChecked restores the fields and ticks the
		// box, while any other value or null leaves them as laid out.
		String doseSave = new CipherUtil().decrypt(prefs.getString("KOAldSSyEYOn",
				"")); // 是否记住密码标志
		if (doseSave != null && doseSave.equals("isChecked")) {
			// 如果之前保存过密码
			savePasswordBox.setChecked(true);
			restoreCredentials();
		}

		netSpinner = (Spinner) findViewById(R.id.spin_teachmanage_choose_net);
		netAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, netNames);
		netAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		netSpinner.setAdapter(netAdapter);
		netSpinner.setOnItemSelectedListener(new LoginSpinnerListener(this));

		backButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		checkCodeImage.setOnClickListener(this);
	}

	/**
	 * Called only after onClick has rejected blank input, so both values are normally written; an
	 * empty argument would keep the value already stored under that key. The flag is always
	 * rewritten, and commit writes synchronously.
	 */
	private void saveCredentials(String user, String password) {
		CipherUtil cu = new CipherUtil();
		prefsEditor = prefs.edit();
		if (user != null && user.length() > 0) {
			prefsEditor.putString("2RpmXU8ZdHF", cu.encrypt(user));
		}
		if (password != null && password.length() > 0) {
			prefsEditor.putString("O6crqv0f", cu.encrypt(password));
		}
		prefsEditor.putString("KOAldSSyEYOn", cu.encrypt("isChecked"));
		prefsEditor.commit();
	}

	/**
	 * A null decryption leaves the matching field untouched rather than clearing it.
	 */
	private void restoreCredentials() {
		CipherUtil cu = new CipherUtil();
		String username = cu.decrypt(prefs.getString("2RpmXU8ZdHF", ""));
		String password = cu.decrypt(prefs.getString("O6crqv0f", ""));
		if (username != null) {
			usernameEdit.setText(username);
		}
		if (password != null) {
			passwordEdit.setText(password);
		}
	}

	/**
	 * Clears the whole preferences file, the flag included, so the next initViews restores
	 * nothing.
	 */
	private void clearCredentials() {
		prefsEditor = prefs.edit();
		prefsEditor.clear();
		prefsEditor.commit();
	}

	/**
	 * Position 1 is the second entry of netNames. The task path starts a new LoginTask on every
	 * call, while the thread path refuses a second LoginThread while one is alive and shows a
	 * toast instead.
	 */
	private void login() {

		if (netSpinner.getSelectedItemPosition() == 1) {
			// 电信网
			new LoginTask(this).execute(new String[0]);
			return;
		}
		// 教育网
		if (loginThread == null || !loginThread.isAlive()) {
			loginThread = new LoginThread(this);
			loginThread.start();
		} else {
			Toast.makeText(TeachManageLogin.this, "正在登录...", Toast.LENGTH_SHORT)
					.show();
		}
	}

	final void loadCheckCode() {

		// 如果选的是电信网,使用任务
		if (netSpinner.getSelectedItemPosition() == 1) {
			// Uses the same network split as login; CHECKCODE is the single argument handed to the
			// task.
			new CaptchaTask(this).execute(new String[] { "CHECKCODE" });
			return;
		}

		if (checkCodeThread == null || !checkCodeThread.isAlive()) {
			checkCodeThread = new CaptchaLoadThread(this);
			checkCodeThread.start();
		} else {
			Toast.makeText(TeachManageLogin.this, "正在获取验证码...",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teachmanage_login_title_left_button_layout:
			// 关闭当前页面
			finish();
			break;
		case R.id.teachmanage_login_image_checkcode:
			loadCheckCode();
			break;
		case R.id.teachmanage_login_button:
			// 获取用户名密码和校验码
			username = usernameEdit.getText().toString().trim();
			password = passwordEdit.getText().toString().trim();
			checkCode = checkCodeEdit.getText().toString().trim();

			// The values are already trimmed, so this rejects any field that is empty or only
			// whitespace.
			if (username.trim().length() == 0
					|| password.trim().length() == 0
					|| checkCode.trim().length() == 0) {
				Toast.makeText(TeachManageLogin.this, "输入错误,请重新输入",
						Toast.LENGTH_SHORT).show();
			} else {
				// Credentials are saved or cleared before the login starts, whether or not the
				// login later succeeds.
				if (savePasswordBox.isChecked()) {
					saveCredentials(username, password);
				} else {
					clearCredentials();
				}
				login();
			}
			break;
		case R.id.llyt_teachmanage_login:
			// toggle flips the checked state, which fires the SavePasswordCheckListener set in
			// initViews.
			savePasswordBox.toggle();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachmanage_login);
		loadingDialog = LoadingDialogs
				.createLoadingDialog(TeachManageLogin.this);
		initViews();
		// Runs after initViews because loadCheckCode reads netSpinner's selection; that selection
		// is position 0 here, so the first captcha takes the thread path.
		loadCheckCode();
	}

	@Override
	public void onPause() {

		super.onPause();

		f.b("TeachManageLogin");
		f.a(this);

	}

	@Override
	protected void onResume() {

		super.onResume();

		f.a("TeachManageLogin");

		f.b(this);

		// prefs is assigned in initViews during onCreate, which precedes onResume. The fields are
		// emptied only when the decrypted flag equals the empty string; null or isChecked leaves
		// them as they are.
		CipherUtil cu = new CipherUtil();
		String doseSave = cu.decrypt(prefs.getString("KOAldSSyEYOn",
				"")); // 是否记住密码标志
		if (doseSave != null && "".equals(doseSave)) {

			usernameEdit.setText(null);
			passwordEdit.setText(null);
		}
	}

}
