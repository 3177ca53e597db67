/*
 * Shows the teaching-management menu. onCreate reads the stu_no and stu_psw extras and inflates
 * the layout. initViews then binds five menu rows and the back button to this activity's single
 * onClick, which either finishes or opens the matching sub-screen. initViews ends by starting a
 * background thread that runs TeachManageEvaluationCheckRunnable with this activity, and a handler
 * built on the same activity is held in a field. onDestroy empties the static
 * AcademicScraper.courseLinks list, which TeachManageEvaluate reads when it opens.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

import com.e.a.f;

public class TeachManage extends Activity implements View.OnClickListener {

	private ImageButton backButton;
	LinearLayout scoreLayout ;
	LinearLayout cetLayout;
	LinearLayout evaluateLayout;
	LinearLayout scoreTimeLayout;
	LinearLayout timeTableLayout;
	String stuNo;
	String stuPsw;

	private final int codeOne = 1;
	private final int codeTwo = 2;
	private final int codeThree = 3;
	private final int codeFour = 4;
	private final int codeFive = 5;

	Handler handler = new TeachManageMessageHandler(TeachManage.this);

	private void initViews() {

		backButton = (ImageButton) findViewById(R.id.library_title_left_button_layout);
		scoreLayout = (LinearLayout) findViewById(R.id.llyt_teachmanage_score);
		cetLayout = (LinearLayout) findViewById(R.id.llyt_teachmanage_cet);
		evaluateLayout = (LinearLayout) findViewById(R.id.llyt_teachmanage_evaluate);
		scoreTimeLayout = (LinearLayout) findViewById(R.id.llyt_teachmanage_scoretime);
		timeTableLayout = (LinearLayout) findViewById(R.id.llyt_teachmanage_timetable);
		
		scoreLayout.setOnClickListener(TeachManage.this);
		cetLayout.setOnClickListener(TeachManage.this);
		evaluateLayout.setOnClickListener(TeachManage.this);
		scoreTimeLayout.setOnClickListener(TeachManage.this);
		timeTableLayout.setOnClickListener(TeachManage.this);
		backButton.setOnClickListener(TeachManage.this);

		// Called once per onCreate, so each new instance of this screen starts another check
		// thread.
		loadData();
	}
	
	private void loadData() {
	
		new Thread(new TeachManageEvaluationCheckRunnable(TeachManage.this)).start();
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		// 点击返回键
		case R.id.library_title_left_button_layout:
			this.finish();
			break;

		case R.id.llyt_teachmanage_score:
			// 跳转到成绩查询界面
			intent = new Intent(TeachManage.this, TeachManageScore.class);
			startActivity(intent);

			break;

		case R.id.llyt_teachmanage_cet:
			// 跳转到等级考试界面
			intent = new Intent(TeachManage.this, TeachManageCET.class);
			startActivity(intent);
			break;

		case R.id.llyt_teachmanage_timetable:
			// 跳转到课程表界面
			intent = new Intent(TeachManage.this, TeachManageTimeTable.class);
			// Only the timetable screen receives extras: the student number, which is null if the
			// launching intent had no stu_no, and a from marker set to teachmanage.
			intent.putExtra("stu_no", stuNo);
			intent.putExtra("from", "teachmanage");
			startActivity(intent);
			break;

		case R.id.llyt_teachmanage_evaluate:
			// 跳转到课程评估界面
			intent = new Intent(TeachManage.this, TeachManageEvaluate.class);
			startActivity(intent);
			break;

		case R.id.llyt_teachmanage_scoretime:
			// 跳转到考试安排查询界面
			intent = new Intent(TeachManage.this, TeachManageExamtime.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		setContentView(R.layout.teachmanage_v2);

		Intent i = getIntent();
		stuNo = i.getStringExtra("stu_no");
		stuPsw = i.getStringExtra("stu_psw");
		// initViews must follow setContentView, because its findViewById calls need the inflated
		// layout and return null before it.
		initViews();
	}

	@Override
	protected void onDestroy() {
		
		super.onDestroy();

		// Clearing the shared static list here means a TeachManageEvaluate opened before the list
		// is filled again finds it empty and shows its course-evaluated dialog instead of the
		// course spinner.
		AcademicScraper.courseLinks.clear();		
	}

	@Override
	public void onPause() {
		
		super.onPause();
		f.b("TeachManage");
		f.a(this);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		f.a("TeachManage");

		f.b(this);
	}

}
