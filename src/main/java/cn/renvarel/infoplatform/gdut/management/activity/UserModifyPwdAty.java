/*
 * Password change screen. onCreate binds the three input fields and two buttons, then wires the
 * listeners. Tapping commit runs submitPwdChange, which checks the input in a fixed order and,
 * only when every check passes, shows the loading dialog and starts a PwdModifyThread. The trimmed
 * passwords are kept in fields, and PwdModifyHandler is created with the activity.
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

/**
 * 功能： 用户修改密码界面服务类
 */
public class UserModifyPwdAty extends Activity implements View.OnClickListener
{
	EditText oldPwdView, newPwdView, confirmPwdView;
	Button commitButton; // 提交新密码按钮
	Dialog loadingDialog;
	ImageButton backButton;
	/**
	 * Kept so that a second commit while the thread is alive starts nothing new.
	 */
	Thread updateThread;
	
	/**
	 * These start as "" and hold the trimmed text of the last commit tap, even when validation
	 * rejected it.
	 */
	String oldPwd = "", newPwd = "", confirmPwd = "";

	Handler handler = new PwdModifyHandler(this);
	private void initListeners()
	{
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	private void findViews()
	{
		oldPwdView = (EditText) this.findViewById(R.id.et_user_modify_pwd_ori);
		newPwdView = (EditText) this.findViewById(R.id.et_user_modify_pwd_new);
		confirmPwdView = (EditText) this.findViewById(R.id.et_user_modify_pwd_new_again);
		commitButton = (Button) this.findViewById(R.id.btn_user_modify_pwd_commit);
		backButton = (ImageButton) this.findViewById(R.id.modifypwd_title_left_button_layout);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_modify_pwd);
		findViews();
		// Must follow findViews, because it sets listeners on commitButton and backButton.
		initListeners();
	}
	
	/**
	 * 提交修改密码
	 */
	void submitPwdChange()
	{
		//获取旧密码
		oldPwd = oldPwdView.getText().toString().trim();
		newPwd = newPwdView.getText().toString().trim();
		confirmPwd = confirmPwdView.getText().toString().trim();
		
		// Checks stop at the first failure: old password empty, then either new field empty, then
		// new password shorter than 6, then mismatch. For example, new "12345" with confirm ""
		// reports the empty field, not the length.
		if(oldPwd.length() == 0){
			Toast.makeText(UserModifyPwdAty.this, "请输入旧密码", Toast.LENGTH_SHORT).show();
		} else {
			if(newPwd.length() == 0 || confirmPwd.length() == 0){
				Toast.makeText(UserModifyPwdAty.this, "请输入新密码", Toast.LENGTH_SHORT).show();
			} else {
				if(newPwd.length() < 6){
					Toast.makeText(UserModifyPwdAty.this, "新密码长度不能少于6位", Toast.LENGTH_SHORT).show();
				} else {
					if(!newPwd.equals(confirmPwd)){
						Toast.makeText(UserModifyPwdAty.this, "新密码两次输入不一致", Toast.LENGTH_SHORT).show();
					} else {
						// A thread that has finished or never started allows a new one; while one
						// is alive, the tap is ignored and no dialog appears.
						if(updateThread == null || !updateThread.isAlive()) {
							updateThread = new PwdModifyThread(UserModifyPwdAty.this);
							loadingDialog.show();
							updateThread.start();
						}		
					}
				}
			}
		}
	}
	

	@Override
	public void onClick(View view) {
		// Taps on any other view id do nothing.
		switch(view.getId()){
			case R.id.btn_user_modify_pwd_commit:
				submitPwdChange();
				break;
			case R.id.modifypwd_title_left_button_layout: //返回上一个界面
				finish();
				break;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UserModifyPwdAty");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("UserModifyPwdAty");
		com.e.a.f.b(this);
	}
	
}
