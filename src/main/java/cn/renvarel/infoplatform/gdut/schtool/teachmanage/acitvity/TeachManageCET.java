/*
 * Lists CET results. onCreate inflates the layout and builds the loading dialog, then initViews
 * hooks the back button to TeachManageCetCloseListener, binds CetScoreAdapter over resultList and
 * starts CetLoadTask with this activity.
 */
package cn.renvarel.infoplatform.gdut.schtool.teachmanage.acitvity;

import android.app.Dialog;
import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ListView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.teachmanage.adapter.CetScoreAdapter;

import com.e.a.f;

import java.util.ArrayList;
import java.util.List;

public class TeachManageCET extends ListActivity {

	private ImageButton titleBackButton;

	private ListView resultListView;

	CetScoreAdapter resultAdapter;

	Dialog loadingDialog;

	/**
	 * Handed to the adapter as this same list object, so it must stay this instance for the
	 * adapter to see entries added later.
	 */
	private List resultList = new ArrayList();

	private void initViews() {
		
		titleBackButton = (ImageButton) findViewById(R.id.teachmanage_cet_title_left_button_layout);
		// 返回键监听器
		titleBackButton.setOnClickListener(new TeachManageCetCloseListener(this));
		// The nine keys and nine view ids passed to the adapter pair up by position, e.g.
		// levelTime fills the term view and levelScoreall fills the overall view; a new column
		// needs an entry at the same index in both arrays.
		resultListView = this.getListView();
		// 设置适配器
		resultAdapter = new CetScoreAdapter(
				TeachManageCET.this,
				resultList,
				R.layout.teachmanage_cet_listview_item,
				new String[] { "levelType", "levelTime", "levelSeq",
						"levelScoresum", "levelID", "levelScoreListen",
						"levelScoreRead", "levelScorewrite", "levelScoreall" },
				new int[] {
						R.id.teachmanage_cet_listview_item_level,
						R.id.teachmanage_cet_listview_item_term,
						R.id.teachmanage_cet_listview_item_termnum,
						R.id.teachmanage_cet_listview_item_scoresum,
						R.id.teachmanage_cet_listview_item_ticket,
						R.id.teachmanage_cet_listview_item_listen,
						R.id.teachmanage_cet_listview_item_read,
						R.id.teachmanage_cet_listview_item_write,
						R.id.teachmanage_cet_listview_item_overall, });
		resultListView.setAdapter(resultAdapter);
		
		new CetLoadTask(this).execute(new String[0]);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.teachmanage_cet);
		// Built before initViews so the dialog already exists when the load task is started at the
		// end of initViews.
		loadingDialog = LoadingDialogs
				.createLoadingDialog(TeachManageCET.this);
		initViews();
	}

	@Override
	public void onPause() {
		
		super.onPause();
		f.b("TeachManageCET");
		f.a(this);
	}

	@Override
	public void onResume() {
	
		super.onResume();
		f.a("TeachManageCET");

		f.b(this);
	}

}
