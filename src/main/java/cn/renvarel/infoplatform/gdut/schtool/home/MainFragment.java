/*
 * Builds the home tool list and drives its start-up flow. onCreate starts an ActivityLoader thread
 * that reports back through MainHandler and prebuilds the timetable tip dialog; onCreateView then
 * inflates the list and attaches MainGridAdapter and an ItemClickListener holding thirteen target
 * activity classes. When the loader's message arrives, MainHandler writes savedInfo and refreshes
 * the adapter, so the first row can show that text. onClick offers a second route keyed by view id
 * that repeats the list's timetable check.
 */
package cn.renvarel.infoplatform.gdut.schtool.home;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.bus.activity.BusAty;
import cn.renvarel.infoplatform.gdut.schtool.entrance.activity.NewStuEntranceActivity;
import cn.renvarel.infoplatform.gdut.schtool.express.activity.ExpressAty;
import cn.renvarel.infoplatform.gdut.schtool.job.activity.JobHomeFragmentAty_V2;
import cn.renvarel.infoplatform.gdut.schtool.job.activity.JobHomeTabActivity;
import cn.renvarel.infoplatform.gdut.schtool.library.activity.LibraryAty;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity.LafAty;
import cn.renvarel.infoplatform.gdut.schtool.news.activity.NewsAty;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.activity.NewsPaperActivity;
import cn.renvarel.infoplatform.gdut.schtool.newspaper.activity.NewsPaperActivity_V2;
import cn.renvarel.infoplatform.gdut.schtool.schmap.activity.MapSchool;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.activity.MenuActivity;
import cn.renvarel.infoplatform.gdut.schtool.supermarket.request.ActivityLoader;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity.TeachManageLogin;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity.TeachManageTimeTable;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.activity.UsedBookAty;

import java.util.ArrayList;

public class MainFragment extends Fragment implements OnClickListener {

	/**
	 * Assigned only in createContentView; MainHandler reads it when the loader's message arrives,
	 * so handling that message relies on the view having been created.
	 */
	MainGridAdapter adapter;
	ListView listView;
	ArrayList<String> items = new ArrayList<String>();
	/**
	 * Built once in onCreate and shared by ItemClickListener and onClick, which both show it when
	 * no timetable is saved.
	 */
	AlertDialog tipDialog;

	// 保存活动信息
	String savedInfo;
	/**
	 * Created with the fragment, so it exists before onCreate hands it to the loader; the
	 * no-argument Handler binds to the creating thread's looper.
	 */
	Handler handler = new MainHandler(this);

	/**
	 * 内容区
	 */
	private View createContentView(LayoutInflater inf, ViewGroup group) {
		View view = inf.inflate(R.layout.tab2_schtool_v3, group, false);
		listView = (ListView) view.findViewById(R.id.lv_schtool_main);
		// savedInfo may still be null here if the loader has not replied; the adapter then shows
		// the plain title until MainHandler updates it.
		adapter = new MainGridAdapter(getActivity(), savedInfo);
		listView.setAdapter(adapter);
		// Index i must be the activity for row i of MainGridAdapter.titles, e.g. index 1
		// TeachManageTimeTable for the timetable row and index 8 UsedBookAty for book exchange.
		final Class<?>[] cl = { 
				MenuActivity.class,
				TeachManageTimeTable.class,
				TeachManageLogin.class,
				LibraryAty.class,
				NewsAty.class,
				NewsPaperActivity_V2.class,
				NewStuEntranceActivity.class,
				LafAty.class,
				UsedBookAty.class, 
				JobHomeFragmentAty_V2.class,
				BusAty.class,
				ExpressAty.class,
				MapSchool.class, };
		listView.setOnItemClickListener(new ItemClickListener(this, cl));
		return view;
	}



	@Override
	public void onClick(View v) {
		// Some targets differ from the list: newspaper opens NewsPaperActivity and job opens
		// JobHomeTabActivity, where the list uses NewsPaperActivity_V2 and JobHomeFragmentAty_V2.
		switch (v.getId()) {
		case R.id.llyt_schtool_main_timetable:
			// Same check as ItemClickListener row 1: mode 0 is private preferences, and a null
			// saved_info means no timetable.
			SharedPreferences sp = getActivity().getSharedPreferences(
					"timetable", 0);
			String temp = sp.getString("saved_info", null);
			if (temp != null) {
				Intent intent = new Intent(getActivity(),
						TeachManageTimeTable.class);
				intent.putExtra("from", "home");
				startActivity(intent);
			} else {// 没数据就不跳转到课程表界面了
				tipDialog.show();
			}
			break;
		case R.id.llyt_schtool_main_teachmanage:
			startActivity(new Intent(getActivity(), TeachManageLogin.class));
			break;
		case R.id.llyt_schtool_main_library:
			Intent intent = new Intent(getActivity(), LibraryAty.class);
			startActivity(intent);
			break;
		case R.id.llyt_schtool_main_news:
			startActivity(new Intent(getActivity(), NewsAty.class));
			break;
		case R.id.llyt_schtool_main_newspaper:
			Intent news = new Intent(getActivity(), NewsPaperActivity.class);
			startActivity(news);
			break;

		case R.id.llyt_schtool_main_entrance:
			Intent entrance_newstu = new Intent(getActivity(), NewStuEntranceActivity.class);
			startActivity(entrance_newstu);
			break;
			
		case R.id.llyt_schtool_main_lostandfound:
			Intent laf = new Intent(getActivity(), LafAty.class);
			startActivity(laf);
			break;
		case R.id.llyt_schtool_main_usedbook:
			Intent ub = new Intent(getActivity(), UsedBookAty.class);
			startActivity(ub);
			break;
		case R.id.llyt_schtool_main_job:
			Intent jb = new Intent(getActivity(), JobHomeTabActivity.class);
			startActivity(jb);
			break;
		case R.id.llyt_schtool_main_fastfood:
			Intent menu = new Intent(getActivity(),MenuActivity.class);
			startActivity(menu);
			break;
		case R.id.llyt_schtool_main_express:
			Intent express = new Intent(getActivity(),ExpressAty.class);
			startActivity(express);
			break;
		case R.id.llyt_schtool_main_schmap:

			Intent map = new Intent(getActivity(),MapSchool.class);
			startActivity(map);
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* 在单独的线程中加载活动内容，结果通过handler返回 */
		ActivityLoader loader = new ActivityLoader(this.getActivity(), handler);
		// The loader runs on its own thread and returns its result through handler; MainHandler
		// acts only on message code 23.
		loader.start();

		// Built once here so both click paths show the same dialog; its buttons use
		// ConfirmDialogListener and CancelDialogListener.
		this.tipDialog = new AlertDialog.Builder(this.getActivity())
				.setTitle("温馨提示")
				.setView(getActivity().getLayoutInflater().inflate(
						R.layout.tab2_import_timetable_tip, null))
				.setPositiveButton("确认", new ConfirmDialogListener(this))
				.setNegativeButton("取消", new CancelDialogListener(this))
				.create();

	}

	@Override
	public View onCreateView(LayoutInflater inf, ViewGroup group,
			Bundle savedInstanceState) {
		return createContentView(inf, group);
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("MainScreen");
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("MainScreen");
	}
}
