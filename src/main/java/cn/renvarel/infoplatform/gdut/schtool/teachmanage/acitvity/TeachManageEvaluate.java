/*
 * Lets the student rate one course at a time and submit that rating. onCreate builds two alert
 * dialogs and fills the spinner list with a prompt entry followed by each coursename from the
 * static AcademicScraper.courseLinks. It calls initViews only when that list is non-empty;
 * otherwise it shows the course-evaluated dialog, and the score buttons and spinner stay unbound.
 * A radio tap stores a value from 1 to 5, and Save expands it into one score per question key,
 * pairs each key with its label in postParams, adds the course key parsed from pageContent and
 * runs EvaluateTask with saveevaluate.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.service.AcademicScraper;

import com.e.a.f;

import cxhttp.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TeachManageEvaluate extends Activity implements View.OnClickListener {

	TextView teacherTextView; // 老师名字
	TextView courseNameTextView;
	ImageButton backButton; // 返回按钮
	private RadioGroup scoreGroup; // 评教选项按钮组
	private RadioButton scoreOneButton; // 评教选项内容
	private RadioButton scoreTwoButton;
	private RadioButton scoreThreeButton;
	private RadioButton scoreFourButton;
	private RadioButton scoreFiveButton;
	private Button saveButton; // 保存按钮
	/**
	 * Holds one value from 1 to 5 per entry of questionKeys, index-aligned with it; each
	 * generateScores call rebuilds it.
	 */
	private int[] generatedScores; // 随机生成的分数

	Spinner courseSpinner; // 选择评教课程下拉框
	ArrayAdapter courseAdapter;

	List spinnerItems;
	List questionKeys = new ArrayList(); // 问题编号
	Dialog alreadyEvaluatedDialog; // 加载对话框
	Dialog completeEvaluationDialog;
	private Dialog submitConfirmDialog;
	Dialog submitSuccessDialog; // 评教成功对话框

	private String[] scoreLabels = { "1(不及格)", "2(及格)", "3(中等)", "4(良好)",
			"5(优秀)" };
	/**
	 * Collects the name/value pairs for the submit request: one per question, then the pjkc entry.
	 */
	ArrayList postParams = new ArrayList(); // 已经填好选项的列表内容
	/**
	 * Defaults to 5, so pressing Save without tapping any radio button bases the scores on 5.
	 */
	private int selectedValue = 5; // 点击按钮得到的分值
	String teacherInfo; // 老师信息内容
	/**
	 * Stays empty until something else fills it; Save refuses to submit while it is empty and
	 * otherwise parses the course key out of it.
	 */
	String pageContent = ""; // 页面内容
	static final String logTag = TeachManageEvaluate.class.getSimpleName() + "--";

	private void initViews() {
		scoreGroup = (RadioGroup) findViewById(R.id.teachmanage_evaluate_radiogroup_score);
		scoreFiveButton = (RadioButton) findViewById(R.id.teachmanage_evaluate_radiobutton_five);
		scoreFourButton = (RadioButton) findViewById(R.id.teachmanage_evaluate_radiobutton_four);
		scoreThreeButton = (RadioButton) findViewById(R.id.teachmanage_evaluate_radiobutton_three);
		scoreTwoButton = (RadioButton) findViewById(R.id.teachmanage_evaluate_radiobutton_two);
		scoreOneButton = (RadioButton) findViewById(R.id.teachmanage_evaluate_radiobutton_one);
		teacherTextView = (TextView) findViewById(R.id.teachmanage_evaluate_teacher_textview);
		saveButton = (Button) findViewById(R.id.teachmanage_evaluate_save_button);
		courseSpinner = (Spinner) findViewById(R.id.teachmanage_evaluate_course_spinner);
		courseNameTextView = (TextView) findViewById(R.id.teachmanage_evaluate_coursename_textview);

		scoreOneButton.setOnClickListener(this);
		scoreTwoButton.setOnClickListener(this);
		scoreThreeButton.setOnClickListener(this);
		scoreFourButton.setOnClickListener(this);
		scoreFiveButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);

		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessage("已完成评价，点击确定提交");
		alertDialog.setPositiveButton("确定", new SubmitEvaluateListener(this));
		alertDialog.setNegativeButton("取消", new ConfirmDismissListener(this));
		completeEvaluationDialog = alertDialog.create();

		courseAdapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, spinnerItems);
		courseAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		courseSpinner.setAdapter(courseAdapter);

		courseSpinner.setOnItemSelectedListener(new CourseSelectedListener(this));

	}

	/**
	 * 选择题目分数
	 * 
	 * 首先生成三个有差异的分数，其余选项大多是随机生成的
	 * 
	 * @param score
	 *            点击按钮得到的分值
	 */
	private void generateScores(int score) {

		// For n questions, slots 0 to 2 and the last three hold the chosen score and its
		// neighbours. Middle slots and the final slot take the larger of the chosen score and a
		// random 1 to 5. Example n=8, score=5: [5,4,4,5,5,5,4,5], since no draw can exceed 5.
		// Callers get here only with more than five keys, so every index from 0 to n-1 is
		// assigned.
		int numQuestion = questionKeys.size();
		int param = 0;

		if (numQuestion > 0) {
			generatedScores = new int[numQuestion];
			// 首先生成有差异的三个分数:所选分数,所选分数减一,所选分数加一
			generatedScores[0] = score;
			// At the edges the neighbour flips direction: score 1 puts 2 in both slot 1 and slot
			// 2, and score 5 puts 4 in both.
			if (score > 1) {
				// 点击的选项不等于1，直接减1
				generatedScores[1] = score - 1;
			} else {
				// 点击的选项等于1，加1
				generatedScores[1] = score + 1;
			}
			if (score < 5) {
				// 点击的选项不等于5，直接加1
				generatedScores[2] = score + 1;
			} else {
				// 点击的选项等于5，减1
				generatedScores[2] = score - 1;
			}

			// 剩余的分数随机生成
			for (int index = 3; index < numQuestion - 3; index++) {

				// Math.random() lies in [0,1), so this gives 1 to 5; keeping the larger of it and
				// score means no middle slot falls below the chosen score.
				param = (int) (Math.random() * 5) + 1;

				if (param <= score) {
					// 如果随机生成的数不大于点击的分数，直接输出点击的分数，避免出现低于所选分数的情况
					generatedScores[index] = score;
				} else {
					// 如果生成的数大于点击的分数，那么直接输出随机生成的数
					generatedScores[index] = param;
				}
			}
			// 倒数第三个选项：所选分数
			generatedScores[numQuestion - 3] = score;

			// 倒数第二个选项：所选分数减1
			if (score > 1) {
				// 点击的选项不等于1，直接减1
				generatedScores[numQuestion - 2] = score - 1;
			} else {
				// 点击的选项等于1，加1
				generatedScores[numQuestion - 2] = score + 1;
			}

			param = (int) (Math.random() * 5) + 1;

			if (param <= score) {
				generatedScores[numQuestion - 1] = score;
			} else {
				generatedScores[numQuestion - 1] = param;
			}

		} else {
			// 如果题目数量为0，表示获取题目失败
			Toast.makeText(this, "产生随机码失败,请重试", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.teachmanage_evaluate_title_left_button_layout:
			Log.i("dxr", logTag + "click back button");
			// 点击返回键
			finish();
			break;
		case R.id.teachmanage_evaluate_radiobutton_five:
			selectedValue = 5;
			break;
		case R.id.teachmanage_evaluate_radiobutton_four:
			selectedValue = 4;
			break;
		case R.id.teachmanage_evaluate_radiobutton_three:
			selectedValue = 3;
			break;
		case R.id.teachmanage_evaluate_radiobutton_two:
			selectedValue = 2;
			break;
		case R.id.teachmanage_evaluate_radiobutton_one:
			selectedValue = 1;
			break;
		case R.id.teachmanage_evaluate_save_button:
			// 点击保存按钮
			if (!pageContent.equals("")) {
				// Counts the spinner entries, including the leading prompt, so more than one means
				// at least one real course is listed.
				int courseCount = courseAdapter.getCount(); // 课程数
				if (courseCount > 1) {

					// Six or more question keys are taken to mean a course has been chosen; fewer
					// shows the choose-a-course toast.
					if (questionKeys != null && questionKeys.size() > 5) {
						// 大于5即说明是要评教的课程
						generateScores(selectedValue);
						for (int index = 0; index < questionKeys.size(); index++) {

							// Generated values run from 1 to 5, so subtracting one indexes
							// scoreLabels 0 to 4; e.g. 4 picks the label at index 3.
							postParams.add(new BasicNameValuePair(
									(String) questionKeys.get(index),
									scoreLabels[generatedScores[index] - 1]));
						}
						// 截取xkkh部分
						int index = pageContent.indexOf("xkkh=");
						// Assumes pageContent contains xkkh= followed later by xh=. Example: from
						// ...xkkh=ABC&xh=9, subStr is xkkh=ABC&xh=9, indexOf of xh= is 9, and
						// substring(5, 8) gives ABC; the minus one drops the separator before xh=.
						String subStr = pageContent.substring(index);
						String value = subStr.substring(5,
								subStr.indexOf("xh=") - 1);
						postParams.add(new BasicNameValuePair("pjkc", value));

						// 开始提交
						new EvaluateTask(TeachManageEvaluate.this)
								.execute(new String[] { "saveevaluate" });
					} else {
						Toast.makeText(this, "请选择课程", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(this, "课程已经评价完毕", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "还没有评价,不能保存", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teachmanage_evaluate);

		alreadyEvaluatedDialog = LoadingDialogs
				.createLoadingDialog(TeachManageEvaluate.this);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("提示");
		alertDialog.setMessage("课程已评价！");
		alertDialog
				.setPositiveButton("确定", new EvaluateExitListener(
						TeachManageEvaluate.this));

		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle("提示");
		alert.setMessage("提交成功，重新登陆才生效！");
		alert.setPositiveButton("确定",
				new FinishEvaluateListener(TeachManageEvaluate.this));
		alert.setNegativeButton("取消", new DismissDialogListener(
				TeachManageEvaluate.this));

		// Going by the builders, submitConfirmDialog carries the course-evaluated message with
		// EvaluateExitListener, and submitSuccessDialog carries the submitted, log-in-again
		// message.
		submitConfirmDialog = alertDialog.create();
		submitSuccessDialog = alert.create();

		backButton = (ImageButton) findViewById(R.id.teachmanage_evaluate_title_left_button_layout);
		backButton.setOnClickListener(this);
		spinnerItems = new ArrayList();
		spinnerItems.add("请选择评价课程");
		// With no course links initViews is skipped, so only the back button is wired and the
		// dialog below tells the user there is nothing left to rate.
		if (AcademicScraper.courseLinks.size() > 0) {

			// 把课程封装到spinner项中
			for (int j = 0; j < AcademicScraper.courseLinks.size(); j++) {
				// Each entry is a map whose coursename value becomes one spinner row, in list
				// order after the prompt row.
				Map mp = (Map) AcademicScraper.courseLinks.get(j);
				String courseName = (String) mp.get("coursename");

				spinnerItems.add(courseName);
			}
			initViews();
		} else {
			submitConfirmDialog.show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean isSuccess = true;

		switch (keyCode) {

		// Consumes the back key by finishing directly and returning true; other keys fall through
		// to the default handling.
		case KeyEvent.KEYCODE_BACK:
			// 按返回键，关闭当前窗口
			finish();
			break;
		default:
			isSuccess = super.onKeyDown(keyCode, event);
		}

		return isSuccess;
	}

	@Override
	public void onPause() {
		
		super.onPause();
		f.b("TeachManageEvaluate");
		f.a(this);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		f.a("TeachManageEvaluate");

		f.b(this);
	}

}
