/*
 * Lists exam arrangements. onCreate inflates the layout and builds the loading dialog, then
 * initViews points the back button at FinishExamtimeListener, binds SimpleListAdapter over
 * examList and starts ExamTimeLoadTask with this activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.SimpleListAdapter;

import com.e.a.f;

import java.util.ArrayList;
import java.util.List;

public class TeachManageExamtime extends ListActivity {

	private ImageButton titleBackButton;
	private ListView examListView;

	SimpleListAdapter examAdapter;

	Dialog loadingDialog;

	/**
	 * Passed to the adapter as this exact object, so it should not be replaced after initViews.
	 */
	private List examList = new ArrayList();

	private void initViews() {

		titleBackButton = (ImageButton) findViewById(R.id.teachmanage_examtime_title_left_button_layout);
		// 点击返回键
		titleBackButton
				.setOnClickListener(new FinishExamtimeListener(this));
		// Seven keys map to seven view ids by position, e.g. examSeat to the seat view and
		// examDistricts to the districts view; keep both arrays the same length and order.
		examListView = this.getListView();
		examAdapter = new SimpleListAdapter(
				TeachManageExamtime.this,
				examList,
				R.layout.teachmanage_examtime_listview_item,
				new String[] { "examCourse", "userName", "examTime",
						"examClassroom", "examType", "examSeat",
						"examDistricts" },
				new int[] { R.id.teachmanage_examtime_list_course_tv,
						R.id.teachmanage_examtime_list_username_tv,
						R.id.teachmanage_examtime_list_time_tv,
						R.id.teachmanage_examtime_list_classroom_tv,
						R.id.teachmanage_examtime_list_type_tv,
						R.id.teachmanage_examtime_list_seat_tv,
						R.id.teachmanage_examtime_list_districts_tv });
		examListView.setAdapter(examAdapter);

		new ExamTimeLoadTask(this).execute(new String[0]);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.teachmanage_examtime);
		// Created before initViews, which starts the load task, so the dialog exists by the time
		// the task runs.
		loadingDialog = LoadingDialogs
				.createLoadingDialog(TeachManageExamtime.this);
		initViews();
	}

	@Override
	public void onPause() {
	
		super.onPause();
		f.b("TeachManageExamtime");
		f.a(this);
	}

	@Override
	public void onResume() {
		
		super.onResume();
		f.a("TeachManageExamtime");

		f.b(this);
	}

}
