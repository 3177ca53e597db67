/*
 * Shows the members of one notice account in a grid and lets the owner change a member's remark or
 * add new members. onCreate reads the account id and name from the intent, builds the views and
 * the remark dialog, then starts a loader thread, and populateGrid fills the grid once the member
 * list is set. Members picked elsewhere come back through onActivityResult and are sent by an
 * async task behind a progress dialog.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.chat.dao.ImUserDao;
import cn.renvarel.infoplatform.gdut.chat.model.ContactInfo;
import cn.renvarel.infoplatform.gdut.interaction.widget.ExpandGridView;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;

import java.util.List;

public class MyNoticeIdMumberActivity extends Activity{

	List members;
	private int itemWidth;
	private int itemHeight;
	ProgressBar loadingBar;
	private ExpandGridView memberGrid;
	private TextView nameText;
	private String noticeName;
	String noticeId;
	MemberAdapter adapter;
	private LinearLayout backLayout;
	
	Thread loadThread;
	ProgressDialog addDialog;
	HttpRequester util;
	ImUserDao dataManager;  // 保存通知号信息的数据库
	
	EditText remarkEdit;
	private RelativeLayout remarkLayout;
	android.app.AlertDialog remarkDialog;
	
	String remark = "";
	int pendingCount = 0;
	int selectedPosition;     // 被修改备注的成员的位置
	String selectedUserNo;    // 被修改备注的成员的学号
	
	Handler handler = new MemberHandler(this);

	private void initViews() {
		
		noticeId = getIntent().getStringExtra("noticeId");
		noticeName = getIntent().getStringExtra("noticeName");
		dataManager = new ImUserDao(this);
		
		memberGrid = (ExpandGridView) findViewById(R.id.im_mine_notice_info_gridview);
		loadingBar = (ProgressBar) findViewById(R.id.im_mine_notice_no_info_progressBar);
		nameText = (TextView) findViewById(R.id.im_mine_notice_no_number_name);
		backLayout = (LinearLayout) findViewById(R.id.im_mine_notice_no_number_back_lin);
		
		nameText.setText(noticeName);
		
		remarkLayout = (RelativeLayout) this.getLayoutInflater().inflate(
				R.layout.im_reply_notice, null);
		remarkEdit = (EditText) remarkLayout
				.findViewById(R.id.im_receive_info_reply_et_content);
		remarkEdit.setHint("请输入备注名");
		buildRemarkDialog();

		// Only the drawable's intrinsic pixel size is taken, into itemWidth and itemHeight.
		Drawable vShow = this.getResources().getDrawable(R.drawable.im_smiley_add_btn);
		itemWidth = vShow.getIntrinsicWidth();
		itemHeight = vShow.getIntrinsicHeight();
		backLayout.setOnClickListener(new CloseClickListener(this));
	}

	/**
	 * Needs members already set; each call appends two blank entries to it, so two calls on the
	 * same list leave four placeholders.
	 */
	final void populateGrid() {
		
		for (int i = 0; i < 2; i++) {   // 两个默认columns即可
			ContactInfo info = new ContactInfo("", "", "", "", "");
			members.add(info);
		}
		
		adapter = new MemberAdapter(this, this, R.layout.im_notice_no_number_grid, members);
		memberGrid.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		loadThread = null;
	}

	private void addMembers(String[] newmembers) {
		// A null or empty selection sends nothing and only closes the progress dialog, which
		// onActivityResult creates before calling here.
		if(newmembers != null && newmembers.length > 0){
			new AddMembersTask(this, newmembers).execute();
		}else{
			if(addDialog.isShowing()){
				addDialog.dismiss();
			}
		}
	}
	
	
	/**
	 * 构造修改备注对话框
	 */
	private void buildRemarkDialog() {
		remarkDialog = new android.app.AlertDialog.Builder(this)
				.setTitle("修改备注：")
				.setView(remarkLayout)
				.setPositiveButton("确认",
						new NoticeRemarkSaveListener(this))
				.setNegativeButton("取消",
						new ProgressDismissListener(this))
				.create();
	}
	
	public void startLoading(){
		loadingBar.setVisibility(View.VISIBLE);
		// The members are fetched on a separate thread started here; loadThread keeps a reference
		// to it until populateGrid clears it.
		loadThread = new NoticeMemberLoader(this);
		loadThread.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK){
			// The progress dialog is created and shown only while the field is null; a later
			// result reuses the existing dialog object.
			if(addDialog == null){
				addDialog = new ProgressDialog(this);
				addDialog.setMessage("正在添加...");
				addDialog.setCanceledOnTouchOutside(false);
			    addDialog.show();
			}
			switch (requestCode) {
			// Request code 0 carries the picked members as a string array in the newmembers extra;
			// other codes are ignored.
			case 0:
				addMembers(data.getStringArrayExtra("newmembers"));
				break;
			default:
				break;
			}
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_activity_my_notice_id_number);
		util = new HttpRequester();
		initViews();
		startLoading(); // 获取通知号的成员

	}
}
