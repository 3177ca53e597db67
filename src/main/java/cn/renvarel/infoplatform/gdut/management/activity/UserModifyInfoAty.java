/*
 * Profile editing screen. onCreate inflates the layout, initViews binds the widgets, and initData
 * fills them from the application's cached UserInfo, starts the college and major loader threads
 * and wires the listeners. Choice fields open list dialogs built from the arrays held here, while
 * text fields are edited in place. Commit copies every field, trimmed, into the *Value strings
 * and, if the nickname is not empty, shows the loading dialog and starts ModifyInfoThread.
 * ModifyInfoHandler is created with the activity when its fields are initialized.
 */
package cn.renvarel.infoplatform.gdut.management.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;
import cn.renvarel.infoplatform.gdut.management.config.CampusConstants;

/**
 * 功能： 用户修改资料界面服务类
 */
public class UserModifyInfoAty extends Activity implements View.OnClickListener
{
	static final String TAG = UserModifyInfoAty.class.getSimpleName() + "--";
	UserInfo userInfo;
	ImageButton backButton;
	
	EditText nicknameView, signatureView, longNumView, shortNumView, qqView;
	TextView genderView, collegeView, majorView, gradeView, classView, dormitoryView; // 性别、学院、专业、年级、班级、宿舍
	Button commitButton; // 提交资料按钮
	Dialog loadingDialog;
	AlertDialog.Builder dialogBuilder;

	// 昵称、签名、长号、短号、QQ
	String nicknameValue = "";
	String signatureValue = "";
	String longNumValue = "";
	String shortNumValue = "";
	String qqValue = "";
	/**
	 * These and the fields above start as "" and change only when commit is tapped, so they hold
	 * the trimmed text of the last submit, not the live edits.
	 */
	String genderValue = "";
	String collegeValue = "";
	String majorValue = "";
	String gradeValue = "";
	String classValue = "";
	String dormitoryValue = "";
	
	EditTextFocusListener focusListener;
	/**
	 * Built during field initialization, before onCreate starts any loader thread.
	 */
	Handler handler = new ModifyInfoHandler(this);
	
	String[] genders = new String[] {"男", "女"};
	/**
	 * Fixed choices for the grade dialog; tapping the grade field always offers these five years.
	 */
	String[] grades = new String[]{"2010", "2011", "2012", "2013", "2014"};
	String[] classNumbers = new String[] {"1", "2", "3", "4", "5", "6", "7","8", "9", "10"};
	/**
	 * These three start empty. The college and major dialogs are built from whatever array these
	 * fields point to at click time, so while they are empty the dialog lists nothing.
	 */
	String[] majors = new String[]{};
	String[] spareItems = new String[]{};
	String[] colleges = new String[]{};
	
	/**
	 * Must run after setContentView and before initData, which uses every view bound here.
	 */
	private void initViews()
	{
		nicknameView = (EditText) this.findViewById(R.id.tv_userinfo_nickname);
		signatureView = (EditText) this.findViewById(R.id.tv_userinfo_signature);
		longNumView = (EditText) this.findViewById(R.id.tv_userinfo_longnum);
		shortNumView = (EditText) this.findViewById(R.id.tv_userinfo_shortnum);
		qqView = (EditText) this.findViewById(R.id.tv_userinfo_qq);
		genderView = (TextView) this.findViewById(R.id.tv_userinfo_gender);
		collegeView = (TextView) this.findViewById(R.id.tv_userinfo_college);
		majorView = (TextView) this.findViewById(R.id.tv_userinfo_major);
		gradeView = (TextView) this.findViewById(R.id.tv_userinfo_grade);
		classView = (TextView) this.findViewById(R.id.tv_userinfo_class);
		dormitoryView = (TextView) this.findViewById(R.id.tv_userinfo_dormitory);
		backButton = (ImageButton) this.findViewById(R.id.userinfo_title_left_button_layout);
		commitButton = (Button) this.findViewById(R.id.btn_userinfo_commit);
	}
	
	private void initData()
	{ 
		userInfo = MyApplication.getInstance().getUserInfo();
		nicknameView.setText(userInfo.getNickname());
		signatureView.setText(userInfo.getSignature());
		genderView.setText(userInfo.getGender());
		longNumView.setText(userInfo.getTelLong());
		shortNumView.setText(userInfo.getTelShort());
		qqView.setText(userInfo.getQq());
		collegeView.setText(userInfo.getAcademy());
		majorView.setText(userInfo.getMajor());
		gradeView.setText(userInfo.getGrade());
		classView.setText(userInfo.getUserClass());
		dormitoryView.setText(userInfo.getDormitory());
		
		// loadMajors reads collegeView's text, so it has to follow the setText above; if no
		// college is shown, no major loading starts.
		loadColleges();
		loadMajors();
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		dialogBuilder = new AlertDialog.Builder(this);
		focusListener = new EditTextFocusListener(this);
		
		// 设置监听事件
		nicknameView.setOnFocusChangeListener(focusListener);
		signatureView.setOnFocusChangeListener(focusListener);
		genderView.setOnFocusChangeListener(focusListener);
		longNumView.setOnFocusChangeListener(focusListener);
		shortNumView.setOnFocusChangeListener(focusListener);
		qqView.setOnFocusChangeListener(focusListener);
		genderView.setOnClickListener(this);
		gradeView.setOnClickListener(this);
		collegeView.setOnClickListener(this);
		// The watcher is attached after the initial setText, so filling the form does not trigger
		// it; only later college changes do.
		collegeView.addTextChangedListener(new CollegeTextWatcher(this));
		majorView.setOnClickListener(this);
		classView.setOnClickListener(this);
		dormitoryView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
	}
	
	
	/**
	 * Each pick builds a new list dialog from the current array, and the listener passed with it
	 * handles the chosen index.
	 */
	@Override
	public void onClick(View view) {
		switch(view.getId())
		{
			case R.id.userinfo_title_left_button_layout: //返回上一个界面
				finish();
				break;
			case R.id.tv_userinfo_gender: // 选择性别
				new AlertDialog.Builder(this)
						.setItems(genders, new GenderPickListener2(this)).create()
						.show();
				break;
			case R.id.tv_userinfo_college: // 选择学院
				new AlertDialog.Builder(this)
						.setItems(colleges, new InstitutePickListener(this)).create()
						.show();
				break;
			case R.id.tv_userinfo_major: // 选择专业
				new AlertDialog.Builder(this)
						.setItems(majors, new MajorPickListener(this)).create()
						.show();
				break;
			case R.id.tv_userinfo_grade: // 选择年级
				new AlertDialog.Builder(this)
						.setItems(grades, new ClassPickListener(this)).create()
						.show();
				break;
			case R.id.tv_userinfo_class: // 选择班级
				new AlertDialog.Builder(this)
						.setItems(classNumbers, new GenderPickListener(this)).create()
						.show();
				break;
			case R.id.tv_userinfo_dormitory: // 选择宿舍
				new AlertDialog.Builder(this).setItems(CampusConstants.ZONE_NAMES, new AcademyPickListener(this)).create()
						.show();
				break;
			case R.id.btn_userinfo_commit: 
				// 提交资料
				nicknameValue = nicknameView.getText().toString().trim();
				signatureValue = signatureView.getText().toString().trim();
				longNumValue = longNumView.getText().toString().trim();
				shortNumValue = shortNumView.getText().toString().trim();
				qqValue = qqView.getText().toString().trim();
				genderValue = genderView.getText().toString().trim();
				collegeValue = collegeView.getText().toString().trim();
				majorValue = majorView.getText().toString().trim();
				gradeValue = gradeView.getText().toString().trim();
				classValue = classView.getText().toString().trim();
				dormitoryValue = dormitoryView.getText().toString().trim();
				
				// Only the nickname is required: a nickname of only spaces trims to "" and is
				// rejected, while every other field may be blank.
				if (nicknameValue.length() == 0) {
					Toast.makeText(UserModifyInfoAty.this, "昵称不能为空",
							Toast.LENGTH_SHORT).show();
				} else {
					submitInfo();
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * 修改用户基本信息
	 */
	private void submitInfo()
	{
		// Each call shows the loading dialog and then starts a new ModifyInfoThread, with no check
		// for one already running.
		loadingDialog.show();
		new ModifyInfoThread(this).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// setContentView must come before initViews, because findViewById finds nothing until a
		// layout is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userinfo);
		initViews();
		initData();
	}

	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UserModifyInfoAty");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("UserModifyInfoAty");
		com.e.a.f.b(this);
	}
	
	
	/**
	 * 载入学院信息
	 */
	void loadColleges(){
		// Starts a new InstituteLoadThread on each call; initData calls it once.
		new InstituteLoadThread(this).start();
	}
	
	/**
	 * 载入专业信息
	 */
	void loadMajors(){
		// The trimmed college text decides whether majors load: "" or spaces start no thread.
		String academyName = collegeView.getText().toString().trim();
		if(academyName.length() > 0){
			new MajorLoadThread(this).start();
		}
	}
	
}
