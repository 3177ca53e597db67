/*
 * Drives the account tab: a header with avatar, account number and nickname above a ten-entry menu
 * list. It also holds an academic-system login dialog with a captcha image. Creation builds the
 * share helper and the login dialog, and the dialog starts its first captcha fetch at once. Each
 * resume re-reads the notice setting and the user info and redraws the menu. Captcha and login
 * work run on at most one thread each, guarded by captchaThread and checkThread. Their results
 * come back through the two Handler fields, which form the UI-side state shared with
 * ManagementHandler and the listener classes.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.circleiv.CircleImageView;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.main.custom.AppUpdater;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.JwglClient;

import java.io.File;

public class ManagementFragment extends Fragment implements
		View.OnClickListener {

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("MainScreen");
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("MainScreen");
		// prefs is only assigned in showLoginDialog, which onCreate calls, so this read depends on
		// onCreate having run first.
		loadNoticeSetting();
		refreshUserInfo();
		updateAvatarBorder();
	    // menuEnabled is the array handed to the adapter in onCreateView; notifying after
	    // loadNoticeSetting lets the list redraw with the current value at index 6.
	    menuAdapter.notifyDataSetChanged();
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	final void startLogin() {
		// A new SubmitThread is started only when none exists or the last one has finished, so
		// repeated taps never run two submissions at once.
		if (checkThread == null || !checkThread.isAlive()) {
			checkThread = new SubmitThread(this);
			checkThread.start();
		}
	}
	
	final void fetchCaptcha() {
		// Same single-thread guard as startLogin, but a request made while a fetch is still
		// running is answered with a "fetching captcha" toast instead of being dropped silently.
		if (captchaThread != null && captchaThread.isAlive()) {
			Toast.makeText(getActivity(), "正在获取验证码...", Toast.LENGTH_SHORT).show();
		} else {
			captchaThread = new CheckCodeThread(this);
			captchaThread.start();
		}
	}
	
	private void loadNoticeSetting() {
		// Index 6 lines up with "系统公告" in menuItems; only the exact stored string "true" enables
		// it, and a missing key counts as "false".
		if ("true".equals(prefs.getString("notice_update",
				"false"))) {
			menuEnabled[6] = true;
		} else {
			menuEnabled[6] = false;
		}
	}

	final void refreshUserInfo() {
		userInfo = MyApplication.getInstance().getUserInfo();
		// Avatar source is chosen in order: an existing local file wins, then a non-empty remote
		// avatar triggers a DownloadThread, and otherwise the bundled user_head drawable is shown.
		File avaFile = new File(userInfo.getLocalAvatarPath());
		if ("".equals(userInfo.getLocalAvatarPath()) || !avaFile.exists()) {
			if ("".equals(userInfo.getAvatar())) {
				headImage.setImageResource(R.drawable.user_head);
				updateAvatarBorder();
			} else {
				// No image is set on this branch, so the header keeps whatever it showed before
				// until something replaces it.
				new DownloadThread(this).start();
			}
		} else {
			try {
				headImage.setImageURI(Uri.fromFile(avaFile));
				updateAvatarBorder();
				// avatarPath is updated only after the file was set successfully; onClick hands
				// this value to the detail screen, so it stays "" while no local file has loaded.
				avatarPath = userInfo.getLocalAvatarPath();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		accountText.setText(userInfo.getUserNo());
		nicknameText.setText(userInfo.getNickname());
	}

	final void updateAvatarBorder() {
		// headImage is null until onCreateView runs, and the border is left alone while the user's
		// avatar equals the default download URL.
		if (headImage != null
				&& !"http://campus-app.example/download/user_head.png"
						.equals(MyApplication.getInstance().getUserInfo()
								.getAvatar())) {
			String gerder = userInfo.getGender();
			// Only a trimmed gender of "女" (female) gets the female colour; any other value,
			// including an empty one, gets the male colour.
			if ("女".equals(gerder.trim())) {
				headImage
						.setBorderColor(getResources().getColor(
								R.color.circle_gerder_female));
			} else {
				headImage.setBorderColor(getResources().getColor(
						R.color.circle_gerder_male));
			}
		}
	}
	
	void showLoginDialog() {
		// The dialog is created here but not shown; each call inflates a fresh view and replaces
		// every login field, the loading dialog and prefs.
		loginView = (LinearLayout) getActivity().getLayoutInflater().inflate(
				R.layout.user_certificate_login, null);
		userNoEdit = (EditText) loginView
				.findViewById(R.id.user_certificate_userno_et);
		pwdEdit = (EditText) loginView
				.findViewById(R.id.user_certificate_pwd_et);
		checkCodeEdit = (EditText) loginView
				.findViewById(R.id.user_certificate_checkcode_et);
		checkCodeImage = (ImageView) loginView
				.findViewById(R.id.user_certificate_checkcode_iv);
		checkCodeImage.setOnClickListener(this);
		loadingDialog = LoadingDialogs.createLoadingDialog(getActivity());
		userNo = MyApplication.getInstance().getUserInfo().getUserNo();
		prefs = getActivity().getSharedPreferences(
				"general_manage_shpf", Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();
		
		loginDialog = new AlertDialog.Builder(getActivity())
				.setTitle("请输入教务系统账号认证").setView(loginView)
				.setPositiveButton("确定", new SubmitClickListener(this))
				.setNegativeButton("取消", new ClearInputListener(this))
				.create();
		// The captcha fetch starts as soon as the dialog is built, so an image can be ready before
		// the dialog is first shown.
		fetchCaptcha();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.tab4management_v2, container, false);
		scrollView = (ScrollView)view.findViewById(R.id.scrollview_tab4fragment);

		contentLayout = (LinearLayout) view.findViewById(R.id.llyt_userinfo);
		headImage = (CircleImageView) view.findViewById(R.id.iv_userhead);
		accountText = (TextView) view.findViewById(R.id.tv_useraccount);
		nicknameText = (TextView) view.findViewById(R.id.tv_usernickname);

		menuList = (ListView) view.findViewById(R.id.lv_management);

		menuAdapter = new ManagementListAdapter(getActivity(), menuItems, menuEnabled);
		menuList.setAdapter(menuAdapter);

		menuList.setOnItemClickListener(new MenuItemListener(this));

		contentLayout.setOnClickListener(this);
		headImage.setOnClickListener(this);
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved state is passed to ShareHelper as its extras, so its constructor takes the
		// extras-only setup path only when the fragment is being recreated.
		savedState = savedInstanceState;
		shareHelper = new ShareHelper(getActivity(), getActivity()
				.getIntent(), getActivity(), savedState);
		showLoginDialog();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 501 from any request, the 409 one included, sends the user to UserLoginAty
		// and closes the host activity.
		if (resultCode == 501) {
			startActivity(new Intent(getActivity(), UserLoginAty.class));
			getActivity().finish();
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.llyt_userinfo: {
			startActivityForResult(new Intent(getActivity(),
					UserManagementAty.class), 409);
			break;
		}
		case R.id.iv_userhead: {
			Intent intent = new Intent(getActivity(), UserHeadImgDetail.class);
			intent.putExtra("headImgUri", avatarPath);
			startActivity(intent);
			break;
		}
		case R.id.user_certificate_checkcode_iv: {
			fetchCaptcha();
			break;
		}
		default:
			break;
		}
	}
		
	ImageView checkCodeImage;
	EditText checkCodeEdit;
	EditText userNoEdit;
	EditText pwdEdit;
	Dialog loadingDialog;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	/**
	 * Ten flags, one per menuItems entry, all false until loadNoticeSetting sets index 6.
	 */
	boolean[] menuEnabled = new boolean[10];
	LinearLayout contentLayout;
	CircleImageView headImage;
	TextView accountText;
	TextView nicknameText;
	ManagementListAdapter menuAdapter;
	ListView menuList;
	private Bundle savedState;
	ShareHelper shareHelper;
	UserInfo userInfo;
	ScrollView scrollView;
	JwglClient teachService = new JwglClient();
	AlertDialog loginDialog;
	private LinearLayout loginView;
	AppUpdater progressView;
	static final String TAG = ManagementFragment.class
			.getSimpleName() + "--";
	String[] menuItems = { "个人信息", "广工认证", "分享软件", "检测更新", "清理缓存",
			"加入我们", "系统公告", "建议反馈", "关于我们", "退出账号" };
	Thread checkThread;
	Thread captchaThread;
	byte[] imageBytes;
	String pendingText = "";
	String userNo;
	String savedUserNo; 
	String savedPwd; 
	String savedCheckCode;
	String schoolUrl = "http://jwgldx.gdut.edu.cn";
	String avatarPath = "";
	/**
	 * Both handlers are created while the fragment object is built, so they bind to the looper of
	 * the thread that constructs it.
	 */
	Handler loginHandler = new ManagementHandler(this);
	Handler updateHandler = new CaptchaHandler(this);
}
