/*
 * Shows one used-book posting opened from the list screen. onCreate binds the views and fills
 * title, author, publisher, ISBN and fee straight from the intent extras. Every onResume then
 * shows the loading dialog and starts a UsedBookDetailLoader with the content id. The seller and
 * remark views and the handler are package-visible and are not filled in this class.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;

import java.io.File;

/**
 * 二手书--从主列表界面点击列表项跳转到这里
 * 
 */
public class UsedBookDetailAty extends Activity implements View.OnClickListener {
	/**
	 * Prefix for log lines; for example, content id 42 logs as UsedBookDetailAty--42.
	 */
	String logTag = UsedBookDetailAty.class.getSimpleName() + "--";
	TextView remarkView, nicknameView, phoneView, qqView, addressView,
			pubDateView;
	String contentId;
	String bookName = "", author = "", publisher = "", isbn = "", fee = "",
			remark = "";
	ImageView coverView;
	Dialog loadingDialog;
	File cacheFile;
	private TextView bookNameView;
	private TextView authorView;
	private TextView publisherView;
	private TextView isbnView;
	private TextView feeView;
	private ImageButton backButton;
	String imageUrl = "", note = "";
	Handler handler = new UsedBookDetailHandler(this);

	@Override
	protected void  onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedbook_detail_v2);
		bindViews();
		readIntentData();
	}

	private void bindViews() {

		backButton = (ImageButton) findViewById(R.id.usedbook_detail_title_left_button_layout);
		bookNameView = (TextView) findViewById(R.id.book_name_tv);
		coverView = (ImageView) findViewById(R.id.usedbook_detail_iv);
		authorView = (TextView) findViewById(R.id.usedbook_detail_author_tv);
		publisherView = (TextView) findViewById(R.id.usedbook_detail_publisher_tv);
		pubDateView = (TextView) findViewById(R.id.usedbook_detail_pubdate_tv);
		isbnView = (TextView) findViewById(R.id.usedbook_detail_isbn_tv);
		feeView = (TextView) findViewById(R.id.usedbook_detail_fee_tv);
		nicknameView = (TextView) findViewById(R.id.usedbook_detail_nickname_tv);
		phoneView = (TextView) findViewById(R.id.usedbook_detail_phone_tv);
		qqView = (TextView) findViewById(R.id.usedbook_detail_qq_tv);
		addressView = (TextView) findViewById(R.id.usedbook_detail_address_tv);
		remarkView = (TextView) findViewById(R.id.usedbook_detail_remark_tv);
	}

	private void readIntentData() {
		// getExtras is null when the activity is started without extras, so this screen must be
		// opened with them, as UsedBookAty does.
		Bundle bundle = getIntent().getExtras();
		bookNameView.setText(bundle.getString("bookname"));
		authorView.setText(bundle.getString("author"));
		publisherView.setText(bundle.getString("publisher"));
		isbnView.setText(bundle.getString("isbn"));
		feeView.setText(bundle.getString("fee"));

		imageUrl = bundle.getString("imageurl");
		// The dialog is created here in onCreate because onResume, which always runs after it,
		// shows it.
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		
		backButton.setOnClickListener(this);
		coverView.setOnClickListener(this);
	}

	/**
	 * Runs on each resume, so returning to this screen starts a fresh load and shows the dialog
	 * again.
	 */
	private void loadDetail() {
		String contentId = getIntent().getStringExtra("contentid");
		Log.i("AppLog", logTag + contentId);

		loadingDialog.show();
		new UsedBookDetailLoader(this, contentId).start();
		
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.usedbook_detail_title_left_button_layout: // 返回
			finish();
			break;
		case R.id.usedbook_detail_iv:
			// The http prefix check also admits https; a null or non-web URL leaves the tap
			// without effect.
			if(imageUrl!=null &&imageUrl.startsWith("http")){
				intent = new Intent(this, UsedbookImageDetailAty.class);
				// The extra key is spelled iamgeurl, and the image screen must read that same key.
				intent.putExtra("iamgeurl", imageUrl);
				startActivity(intent);
			}
			
			break;

		default:
			break;
		}
	}

	@Override
	public void onPause() {

		super.onPause();
		com.e.a.f.b("UsedBookDetailAty");
		com.e.a.f.a(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.a("UsedBookDetailAty");
		com.e.a.f.b(this);
		loadDetail();
	}
}
