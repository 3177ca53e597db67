/*
 * Registration screen. onCreate binds the four input fields and two buttons, then prefills email
 * and password from the starting intent's "email" and "password" extras. Tapping commit runs
 * register, which trims the input, normalizes the full-width at sign, and validates in a fixed
 * order. Only when every check passes does it show the loading dialog and start RegisterThread
 * inside a new Thread. RegisterHandler is created with the activity, and the trimmed values stay
 * in fields.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

/**
 * 功能： 用户注册界面服务类
 */
public class UserRegisterAty extends Activity implements View.OnClickListener
{
	static final String TAG = UserRegisterAty.class.getSimpleName() + "--";
	// 昵称、邮箱、密码、重复密码
	EditText nicknameView, emailView, pwdView, pwdAgainView;
	Button commitButton;
	ImageButton backButton;
	/**
	 * Trimmed values of the last register attempt; all four are null until register first runs.
	 */
	String nickname, email, pwd, pwdAgain;
	Dialog loadingDialog;
	Thread registerThread;
	
	Handler handler = new RegisterHandler(this);
	
	private void findViews()
	{
		nicknameView = (EditText) this.findViewById(R.id.et_register_nickname);
		emailView = (EditText) this.findViewById(R.id.et_register_email);
		pwdView = (EditText) this.findViewById(R.id.et_register_pwd);
		pwdAgainView = (EditText) this.findViewById(R.id.et_register_pwd_again);
		commitButton = (Button) this.findViewById(R.id.btn_commit);
		backButton = (ImageButton) this.findViewById(R.id.register_title_left_button_layout);
	}
	
	private void initData()
	{
		Intent intent = this.getIntent();
		emailView.setText(intent.getStringExtra("email"));
		pwdView.setText(intent.getStringExtra("password"));
		// The loading dialog is created here, so it exists before any register attempt can show
		// it.
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userregister);
		findViews();
		initData();
	}
	
	/**
	 * 提交注册信息
	 */
	private void register()
	{
		nickname = nicknameView.getText().toString().trim();
		email = emailView.getText().toString().trim();
		email = email.replace("＠", "@"); // 将全角＠替换为半角@
		pwd = pwdView.getText().toString().trim();
		pwdAgain = pwdAgainView.getText().toString().trim();
		// pwdAgain is not tested for emptiness here; an empty repeat fails the equality check
		// further down.
		if(nickname.length() == 0||email.length() == 0||pwd.length() == 0){
			Toast.makeText(UserRegisterAty.this, "请输入完整信息",
					Toast.LENGTH_SHORT).show();
		} else {
			// Length rules come before the email format check, so nickname "a" with a malformed
			// email reports only the nickname.
			if(nickname.length()<2) {
				Toast.makeText(UserRegisterAty.this, "昵称不能少于2个字符",
						Toast.LENGTH_SHORT).show();
			} else if(pwd.length() < 6) {
				Toast.makeText(UserRegisterAty.this, "密码不能少于6位",
						Toast.LENGTH_SHORT).show();
			} else {
				// 验证邮箱格式
				if(!email.matches("[a-zA-Z0-9._%+\\-]{0,}@(([a-zA-Z0-9]-*){0,}\\.){0,3}[a-zA-Z\\-]{1,}")){
					Toast.makeText(UserRegisterAty.this, "邮箱格式错误",
							Toast.LENGTH_SHORT).show();
				} else if(!pwdAgain.equals(pwd)){
					Toast.makeText(UserRegisterAty.this, "两次密码输入不一致",
							Toast.LENGTH_SHORT).show();
				} else {
					// While a registration thread is alive, further taps start nothing and show no
					// dialog.
					if(registerThread == null || !registerThread.isAlive())
					{
						registerThread = new Thread(new RegisterThread(this));
						loadingDialog.show();
						registerThread.start();
					}
				}
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		// Taps on other view ids are ignored.
		switch(view.getId())
		{
			case R.id.register_title_left_button_layout: //返回上一个界面
				finish();
				break;
			case R.id.btn_commit:
				register();
				break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UserRegisterAty");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("UserRegisterAty");
		com.e.a.f.b(this);
	}
}
