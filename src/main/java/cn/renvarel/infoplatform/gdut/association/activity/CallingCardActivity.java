/*
 * Shows an association's card (head image, name, introduction) and lets the user follow or
 * unfollow it. Whether the local AssociationDao holds the association decides the interested flag
 * and which entries are visible. An AssociationInfoTask thread is started with CallingCardHandler,
 * and showAssociation fills the views from an Association. Follow and unfollow run as
 * AttentionAddTask or AttentionCancelTask threads on the same handler, and the article entries
 * lead to BriefInterestedActivity or BriefSingleActivity.
 */
package cn.renvarel.infoplatform.gdut.association.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.association.database.AssociationDao;
import cn.renvarel.infoplatform.gdut.association.model.Association;
import cn.renvarel.infoplatform.gdut.association.task.AssociationInfoTask;
import cn.renvarel.infoplatform.gdut.association.task.AttentionAddTask;
import cn.renvarel.infoplatform.gdut.association.task.AttentionCancelTask;
import cn.renvarel.infoplatform.gdut.interaction.widget.LoadingDialog;
import cn.renvarel.infoplatform.gdut.common.image.ImageLoader;
import cn.renvarel.infoplatform.gdut.common.zoomimgview.GalleryUrlActivity;
import cn.renvarel.infoplatform.gdut.main.activity.MyApplication;

import java.util.ArrayList;

/**
 * 该页面可以查看某个社团的资料，包括头像、名称、简介，这里可以选择是否关注该社团
 * 如果之前已经关注过，则显示最新动态和私信入口
 */
public class CallingCardActivity extends Activity implements OnClickListener {
	private View backButton;
	private View rightButton;
	
	private AlertDialog.Builder dialogBuilder;
	private AlertDialog dialog;
	
	LoadingDialog loadingDialog;
	
	View cardLayout; // 名片
	private View articleLayout; // 最新动态
	private View allArticleLayout; // 全部动态

	private ImageView headView;
	private TextView nameView; // 社团名称
	private TextView introView; // 社团简介

	Button interestButton; // 关注按钮
	View messageButton; // 私信按钮
	
	private ImageLoader imageLoader;
	
	Association association;
	String userId;
	String associationId;
	private String source;
	private Intent intent;
	/**
	 * True when the association is stored locally. It chooses between follow and unfollow and
	 * gates the latest-article and message entries.
	 */
	boolean interested;
	
	AssociationDao dao;
	
	private Handler handler = new CallingCardHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.association_calling_card_activity);
		bindViews();
		initData();
	}
	
	/**
	 * Builds the confirmation dialog for clearing this association's history but does not show it.
	 * The positive button runs UnfollowConfirmListener2 and the negative one NoOpDialogListener.
	 */
	private void createClearDialog() {
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle("提示").setMessage("将清除该社团所有历史内容？").setPositiveButton("清除内容", new UnfollowConfirmListener2(this)).setNegativeButton("取消", new NoOpDialogListener(this));
		dialog = dialogBuilder.create();
	}

	void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		rightButton = findViewById(R.id.llyt_title_bar_right_one);
		cardLayout = findViewById(R.id.llyt_association_callingcard);
		articleLayout = findViewById(R.id.llyt_association_card_article);
		allArticleLayout = findViewById(R.id.llyt_association_card_all_article);

		headView = (ImageView) findViewById(R.id.iv_calling_card_head);
		nameView = (TextView) findViewById(R.id.tv_calling_card_name);
		introView = (TextView) findViewById(R.id.tv_calling_card_introdution);

		interestButton = (Button) findViewById(R.id.btn_calling_card_add_interested);
		messageButton = findViewById(R.id.btn_calling_card_send_message);
	}
	
	void showAssociation(Association association) {
		// Clears the previous drawable before loading, so the view does not keep an older head
		// image.
		headView.setImageDrawable(null);
		imageLoader.loadImage(association.getHeadUrl(), headView, false);
		nameView.setText(association.getName());
		introView.setText(association.getDescription());
	}
	
	void initData() {
		userId = ((MyApplication) getApplication()).getUserInfo().getUserNo();
		dao = AssociationDao.getInstance(this);
		imageLoader = new ImageLoader(this, "association");
		// The follow button starts disabled.
		interestButton.setEnabled(false);			// 设置关注按钮为不能点击
		interested = false;
		
		intent = getIntent();
		associationId = intent.getStringExtra("associationID");
		source = intent.getStringExtra("source");		
		// With no association number, the follow state stays false and no info task is started.
		if (associationId != null) {	// 设置按钮和监听
			// A locally stored association counts as followed: the latest-article entry and
			// message button appear and the button offers to unfollow. Otherwise the right title
			// button is hidden and the button offers to follow.
			if (dao.getAssociation(associationId) != null) {
				interested = true;
				articleLayout.setVisibility(View.VISIBLE);
				messageButton.setVisibility(View.VISIBLE);
				interestButton.setText("取消关注");
			} else {
				interested = false;
				rightButton.setVisibility(View.GONE);
				interestButton.setText("关注");
			}
			AssociationInfoTask updateThread = new AssociationInfoTask(this, handler, associationId);
			updateThread.start();
		}
		
		createClearDialog();
		loadingDialog = new LoadingDialog(this);
		// The loading dialog is shown whether or not an info task was started.
		loadingDialog.show();
		
		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		headView.setOnClickListener(this);
		interestButton.setOnClickListener(this);
		articleLayout.setOnClickListener(this);
		allArticleLayout.setOnClickListener(this);
		messageButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.iv_calling_card_head:
			Intent intent = new Intent(this, GalleryUrlActivity.class);
			ArrayList<String> urlList = new ArrayList<String>();
			// The gallery receives a one-element list holding the head image URL.
			urlList.add(association.getHeadUrl());
			intent.putExtra("urls", urlList);
			startActivity(intent);
			break;
		case R.id.btn_calling_card_add_interested:
			// Picks add or cancel from the current interested flag; both tasks report to the same
			// handler.
			if (!interested) {
				AttentionAddTask task = new AttentionAddTask(handler, association.getAssoNo(), userId);
				task.start();
			} else {
				AttentionCancelTask task = new AttentionCancelTask(handler, association.getAssoNo(), userId);
				task.start();
			}
			break;
		case R.id.llyt_association_card_article:
		case R.id.btn_calling_card_send_message:
			// When opened from BriefInterestedActivity, which waits beneath for a result,
			// finishing returns to that thread instead of opening another. When the user does not
			// follow the association, these entries do nothing.
			if ("BriefInterestedActivity".equals(source) && interested) {
				finish();
			} else if (interested) {
				Intent intent2 = new Intent(this, BriefInterestedActivity.class);
				// The whole Association goes as a Parcelable, which BriefInterestedActivity reads
				// when it was not opened from a notification.
				intent2.putExtra("association", association);
				intent2.putExtra("associationID", associationId);
				intent2.putExtra("source", "CallingCardActivity");
				startActivity(intent2);
			}
			break;
		case R.id.llyt_association_card_all_article:
			Intent intent3 = new Intent(this, BriefSingleActivity.class);
			intent3.putExtra("assoName", association.getName());
			intent3.putExtra("associationID", associationId);
			// This source value makes BriefSingleActivity use the passed name as its title.
			intent3.putExtra("source", "CallingCardActivity");
			startActivity(intent3);
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates to the default key handling.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("CallingCardActivity");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("CallingCardActivity");
		com.e.a.f.b(this);
	}
}
