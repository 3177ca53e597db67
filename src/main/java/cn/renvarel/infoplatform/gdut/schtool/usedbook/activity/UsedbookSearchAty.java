/*
 * Search screen that takes a keyword and one of three search types: "1" book name, "2" ISBN, "3"
 * author. Clicking a type row sets searchType and checks only the matching checkbox. A valid
 * barcode scan (request 605) fills the field and forces the ISBN type. The search button sends
 * searchtype and the trimmed keyword to UsedbookSearchResultAty. One SearchCheckListener is
 * registered on all three checkboxes.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.zxing.activity.CaptureActivity;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.IsbnValidator;

/*
 * 图书搜索界面，可按书名、ISBN或作者检索
 */
public class UsedbookSearchAty extends Activity implements View.OnClickListener {
	
	Button searchButton, openCameraButton;
	ImageButton backButton;
	AutoCompleteTextView searchEdit;
	
	String searchType = "1"; //搜索条件1,书名，2 ISBN，3 作者
	ImageView bookNameIcon, bookIsbnIcon, bookAuthorIcon;
	CheckBox bookNameCheck, bookIsbnCheck, bookAuthorCheck;
	/**
	 * Shared by all three checkboxes; setChecked calls in onClick and onActivityResult also fire
	 * it whenever a checkbox's state changes.
	 */
	SearchCheckListener checkListener;
	
	String keyword = ""; //检索的关键字
	
	String TAG = UsedbookSearchAty.class.getSimpleName() + "--";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedbook_search);
		
		initViews();
	}
	
	private void initViews() {
		backButton = (ImageButton) findViewById(R.id.usedbook_title_left_button_layout);
		searchEdit = (AutoCompleteTextView) findViewById(R.id.searchbook_autotv);
		searchButton = (Button) findViewById(R.id.search_btn);
		openCameraButton = (Button) findViewById(R.id.usedbook_search_open_camera);
		
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		openCameraButton.setOnClickListener(this);
		
		bookNameIcon = (ImageView) findViewById(R.id.iv_usedbook_bookname);
		bookIsbnIcon = (ImageView) findViewById(R.id.iv_usedbook_bookisbn);
		bookAuthorIcon = (ImageView) findViewById(R.id.iv_usedbook_bookauthor);
		
		bookNameCheck = (CheckBox) findViewById(R.id.cb_usedbook_bookname);
		bookIsbnCheck = (CheckBox) findViewById(R.id.cb_usedbook_bookisbn);
		bookAuthorCheck = (CheckBox) findViewById(R.id.cb_usedbook_bookauthor);
		
		checkListener = new SearchCheckListener(this);
		
		bookNameCheck.setOnCheckedChangeListener(checkListener);
		bookIsbnCheck.setOnCheckedChangeListener(checkListener);
		bookAuthorCheck.setOnCheckedChangeListener(checkListener);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 605 matches the camera button in onClick.
		if ((requestCode == 605) && (resultCode == Activity.RESULT_OK)) {
			String isbn = data.getExtras().getString("result"); //获取扫描结果
			String isbnText = searchEdit.getText().toString(); // 获取输入框结果
			if ((isbn != null) && (isbn.length() > 0) && (new IsbnValidator().isValidIsbn(isbn))) { //条码扫描
				// The field is rewritten only when the scan differs from the text already entered.
				if (!isbn.equals(isbnText)) { // 输入框与扫描结果不一致
					searchEdit.setText(isbn);
				}
				// A successful scan always switches to ISBN search, whatever type was selected
				// before.
				searchType = "2";
				bookNameCheck.setChecked(false);
				bookIsbnCheck.setChecked(true);
				bookAuthorCheck.setChecked(false);
			} else {
				Toast.makeText(this, "扫描出错，请重新扫描或手工输入", Toast.LENGTH_SHORT).show();
			}
		}
		
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.usedbook_title_left_button_layout :
			finish();
			break;
		case R.id.usedbook_search_open_camera :
			startActivityForResult(new Intent(this, CaptureActivity.class), 605);
			break;
		case R.id.llyt_usedbook_bookname:
			searchType = "1";
			bookNameCheck.setChecked(true);
			bookIsbnCheck.setChecked(false);
			bookAuthorCheck.setChecked(false);
			break;
		case R.id.llyt_usedbook_bookisbn:
			searchType = "2";
			bookNameCheck.setChecked(false);
			bookIsbnCheck.setChecked(true);
			bookAuthorCheck.setChecked(false);
			break;
		case R.id.llyt_usedbook_bookauthor:
			searchType = "3";
			bookNameCheck.setChecked(false);
			bookIsbnCheck.setChecked(false);
			bookAuthorCheck.setChecked(true);
			break;
		case R.id.search_btn :
			Intent intent = new Intent(UsedbookSearchAty.this, UsedbookSearchResultAty.class);
			// No check is made here, so an empty keyword is passed on to the results screen as is.
			keyword = searchEdit.getText().toString().trim();
			intent.putExtra("searchtype", searchType);
			intent.putExtra("keyword", keyword);
			startActivity(intent);
			break;
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UsedbookSearchAty");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("UsedbookSearchAty");
		com.e.a.f.b(this);
	}
}
