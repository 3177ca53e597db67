package cn.renvarel.infoplatform.gdut.schtool.teachmanage.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;

import java.io.Serializable;
import java.util.List;

//引用android-support-v4.jar包中的Fragment类
@SuppressLint("ValidFragment")
public class TimeTableFragment extends Fragment {

	private List courses;
	private Context context;

	/**
	 * context and courses stay null with this constructor. A fragment that the system recreates
	 * this way gets them back in onCreate, from its arguments.
	 */
	public TimeTableFragment() {
		super();
	}

	/**
	 * Keeps the caller's list by reference, and in the arguments; each onCreateView builds a fresh
	 * adapter over it.
	 */
	public TimeTableFragment(Context context, List courses) {
		super();
		this.context = context;
		this.courses = courses;
		Bundle args = new Bundle();
		args.putSerializable("courses", (Serializable) courses);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (courses == null) {
			context = getActivity();
			courses = (List) getArguments().getSerializable("courses");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with attachToRoot false; the container attaches the returned view.
		View view = inflater.inflate(R.layout.teachmanage_timetable_fragment,
				container, false);
		TimeTableAdapter adapter = new TimeTableAdapter(context, courses);
		ListView timeTableListView = (ListView) view
				.findViewById(R.id.time_table_lv_fragment);
		timeTableListView.setAdapter(adapter);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
