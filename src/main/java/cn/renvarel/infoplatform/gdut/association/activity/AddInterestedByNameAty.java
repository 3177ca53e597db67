/*
 * Shows a sectioned, expandable list of associations for choosing which ones to follow. onCreate
 * binds the title-bar views, then loadData shows a LoadingDialog and starts AssoSortTask on its
 * own thread with this screen's handler. setupList later builds a SectionedExpandableAdapter from
 * groups and childrenMap, so those fields must be filled before it runs. Both title-bar buttons
 * only close the screen.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.SectionedExpandableAdapter;
import cn.renvarel.infoplatform.gdut.association.task.AssoSortTask;
import android.widget.ExpandableListView;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class AddInterestedByNameAty extends Activity implements View.OnClickListener {

	/**
	 * listLayout, listView, groups, childrenMap and loadingDialog are package-private, so other
	 * classes in this package can read or set them.
	 */
	LinearLayout listLayout;
	private View backButton, rightButton;
	ExpandableListView listView;
	ArrayList groups;
	HashMap childrenMap;
	/**
	 * The handler is built around this activity and handed to AssoSortTask, which gives the
	 * background thread a handler tied to this screen.
	 */
	private Handler handler = new AddInterestedByNameHandler(this);
	LoadingDialog loadingDialog;

	void setupList() {
		SectionedExpandableAdapter adapter = new SectionedExpandableAdapter(
				this, groups, childrenMap);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new AddInterestedGroupClickListener(
				this));
		listView.setOnChildClickListener(new AddInterestedChildClickListener(
				this));
		listView.setGroupIndicator(null);
		listView.setFastScrollEnabled(true);
		// Every group is expanded once after the adapter is attached, so all sections start open.
		// With zero groups the loop does nothing.
		int count = adapter.getGroupCount();
		for (int i = 0; i < count; i++) {
			listView.expandGroup(i);
		}
	}

	private void loadData() {
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		new AssoSortTask(this, handler).start();
	}

	void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		rightButton = findViewById(R.id.llyt_title_bar_right_one);
		listLayout = (LinearLayout) findViewById(R.id.llyt_list);
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_add_interested_all_activity);
		// bindViews must run before loadData, because loadData sets click listeners on the buttons
		// that bindViews finds.
		bindViews();
		loadData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.llyt_title_bar_right_one:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("AddInterestedByNameAty");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("AddInterestedByNameAty");
		com.e.a.f.b(this);
	}

}
