/*
 * Asks for an email address for password recovery. The commit button checks the address against a
 * pattern. If it matches and no request is running, it shows a loading dialog and starts a thread
 * around FindPwdRunnable, which receives this activity. The back button closes the screen.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

import com.analytics.agent.AnalyticsAgent;

/**
 * 找回密码
 */
public class UserFindPwdAty extends Activity implements View.OnClickListener {

	ImageButton backButton;
	EditText emailEdit;
	Button commitButton;
	/**
	 * Address taken from the field on the latest submit, set before the request thread starts.
	 */
	String email;

	Thread resetThread;

	Dialog progressDialog;

	Handler handler = new FindPwdHandler(this);

	private void findViews() {
		emailEdit = (EditText) findViewById(R.id.et_findpwd_email);
		commitButton = (Button) findViewById(R.id.btn_findpwd_commit);
		backButton = (ImageButton) findViewById(R.id.findpwd_title_left_button_layout);
	}

	private void setListeners() {
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// The loading dialog is created here, so setListeners must run before any submit can show
		// it.
		progressDialog = LoadingDialogs.createLoadingDialog(this);
	}

	private void submitEmail() {
		email = emailEdit.getText().toString();
		String emailRegStr = "[a-zA-Z0-9._%+\\-]{0,}" + "@"
				+ "(([a-zA-Z0-9]-*){0,}\\.){0,3}[a-zA-Z\\-]{1,}";
		if (!email.matches(emailRegStr)) {
			Toast.makeText(this, "请输入正确的邮箱账号", Toast.LENGTH_SHORT).show();
		} else if (resetThread == null || !resetThread.isAlive()) {
			progressDialog.show();
			resetThread = new Thread(new FindPwdRunnable(this));
			resetThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_findpwd_commit:
			submitEmail();
			break;
		case R.id.findpwd_title_left_button_layout:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userfindpwd);
		findViews();
		setListeners();

	}

	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd("UserFindPwdAty");
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart("UserFindPwdAty");
		AnalyticsAgent.onResume(this);
	}

}
