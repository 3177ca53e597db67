/*
 * Lets the user choose associations to follow by category, and links to the by-name screen.
 * onCreate binds views, then loadData hides the list, shows a LoadingDialog, resets groups,
 * pendingItems and children to empty collections, and starts AssoGroupTask with this screen's
 * handler. setupAdapter builds a ClassifyExpandableAdapter from groups and children and wires
 * child clicks, so it must run after those collections have been filled.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ExpandableListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.adapter.ClassifyExpandableAdapter;
import cn.renvarel.infoplatform.gdut.association.task.AssoGroupTask;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 按类型选择关注社团
 * 
 */
public class AddInterestedByTypeAty extends Activity implements
		View.OnClickListener {

	private ExpandableListView classifyList;
	/**
	 * groups, children, loadingDialog and classifyView are package-private, so other classes in
	 * this package can read or change them.
	 */
	ArrayList groups;
	Map children;
	private ArrayList pendingItems;
	LoadingDialog loadingDialog;
	View classifyView;
	private View backButton, rightButton;
	private ClassifyExpandableAdapter adapter;
	private Handler handler = new AddInterestedByTypeHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_add_interested_classify_activity);
		bindViews();

		loadData();
	}

	final void setupAdapter() {
		adapter = new ClassifyExpandableAdapter(this, groups, children);
		classifyList.setAdapter(adapter);
		classifyList
				.setOnChildClickListener(new AddInterestedByTypeChildClickListener(
						this));
		classifyList.setGroupIndicator(null);
	}

	private void loadData() {
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.show();
		// classifyView and classifyList are found by the same id, so this hides the list itself
		// while the data loads.
		classifyView.setVisibility(View.GONE);
		// Fresh empty collections are created before the task starts, so they exist by the time
		// anything fills them or setupAdapter reads them.
		groups = new ArrayList();
		pendingItems = new ArrayList();
		children = new HashMap();
		new AssoGroupTask(this, handler).start();
	}

	private void bindViews() {
		classifyView = findViewById(R.id.elv_association_add_interested_classify);
		backButton = findViewById(R.id.ibtn_title_bar_back);
		rightButton = findViewById(R.id.llyt_title_bar_right_one);
		classifyList = (ExpandableListView) findViewById(R.id.elv_association_add_interested_classify);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.llyt_title_bar_right_one:
			// The right title-bar button opens the by-name screen without finishing this one, so
			// pressing back returns here.
			startActivity(new Intent(this, AddInterestedByNameAty.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("AddInterestedByTypeAty");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("AddInterestedByTypeAty");
		com.e.a.f.b(this);
	}
}
