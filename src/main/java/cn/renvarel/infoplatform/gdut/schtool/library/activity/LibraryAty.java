/*
 * Lets the user search the library by keyword and campus, and opens a popup menu for favorites,
 * the account screen and logout. onCreate must call bindViews before initState, because initState
 * configures the views that bindViews looks up. initState also opens the encrypted preferences
 * file that LibraryLoginAty and LibraryMyselfFragmentAty use too. A non-empty static cookie store
 * in LibraryClient counts as a live session. When the store is empty, onResume calls autoLogin,
 * which decrypts the stored flag and credentials through CipherUtil before starting
 * LibraryLoginTask.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;
import cn.renvarel.infoplatform.gdut.schtool.library.campus.LibraryCampusNames;

/**
 * 图书馆Activity类，按校区搜索图书<br>
 */
public class LibraryAty extends Activity implements View.OnClickListener {
	/**
	 * Prepended to every log message from this class so its entries can be told apart.
	 */
	final static String logPrefix = LibraryAty.class.getSimpleName() + "--";

	/**
	 * Backs the campus spinner with the fixed labels in LibraryCampusNames.
	 */
	ArrayAdapter campusAdapter;

	EditText keywordInput;
	/**
	 * Holds the last trimmed keyword that search() read from keywordInput.
	 */
	String keyword;

	Button searchButton;
	
	Spinner campusSpinner;

	ImageButton backButton;
	
	ImageButton myselfButton;
	View moreView;
	LinearLayout loginLayout;
	Button  favoriteButton;
	Button loginButton;
	Button logoutButton;
	PopupWindow morePopup;
	
	/**
	 * Values in this file are stored as CipherUtil-encrypted strings and are decrypted on every
	 * read.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	String userNo;
	String userPwd;
	CipherUtil cipher;

	boolean busy = false;

	void bindViews() {
		keywordInput = (EditText) findViewById(R.id.et_library_search);
		searchButton = (Button) findViewById(R.id.btn_library_search_commit);
		
		campusSpinner = (Spinner) findViewById(R.id.spin_library_school);
		

		backButton = (ImageButton) findViewById(R.id.llyt_library_title_back);
		myselfButton = (ImageButton) findViewById(R.id.llyt_library_title_myself);
		
		// Inflated with no parent because it becomes the popup's content rather than part of the
		// activity layout, so its buttons are found through moreView.
		moreView = LayoutInflater.from(this).inflate(R.layout.library_myself_more, null);
		loginLayout = (LinearLayout) moreView.findViewById(R.id.llyt_library_islogin);
		favoriteButton = (Button) moreView.findViewById(R.id.btn_library_myself_favority);
		loginButton = (Button) moreView.findViewById(R.id.btn_library_myself_login);
		logoutButton = (Button) moreView.findViewById(R.id.btn_library_myself_logout);
	}

	void initState() {

		// Spinner positions follow the order of LibraryCampusNames.campusNames, and search() sends
		// the position itself as the library code.
		campusAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item,
				LibraryCampusNames.campusNames);
		campusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		campusSpinner.setAdapter(campusAdapter);

		
		morePopup = new PopupWindow(moreView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Giving the popup a background, together with setOutsideTouchable, lets a touch outside
		// it dismiss it.
		morePopup.setBackgroundDrawable(new BitmapDrawable());
		morePopup.setFocusable(true);
		morePopup.setOutsideTouchable(true);
		morePopup.setAnimationStyle(android.R.style.Animation_Dialog);
		morePopup.setTouchable(true);
		morePopup.update();
		searchButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		myselfButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		logoutButton.setOnClickListener(this);
		// Same file name as in LibraryLoginAty and LibraryMyselfFragmentAty, so all three screens
		// read and clear the same stored login values.
		prefs = getSharedPreferences("qph3obVjUi2bbrxv", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		cipher = new CipherUtil();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library);
		bindViews();
		initState();
	}

	/**
	 * 处理点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_library_search_commit:
			search();
			break;

		case R.id.llyt_library_title_back:
			finish();
			break;
			
		case R.id.llyt_library_title_myself:
			// Guards against showing the popup a second time while it is already open.
			if(!morePopup.isShowing()){
					morePopup.showAsDropDown(v, 3, 3);
			}
			break;
		case R.id.btn_library_myself_favority:
			morePopup.dismiss();
			startActivity(new Intent(this, LibraryFavorityAty.class));
			break;
		case R.id.btn_library_myself_login:
			morePopup.dismiss();
			// Any stored cookie is taken as a logged-in session, so the account screen opens; with
			// none, the login screen opens instead.
			if (LibraryClient.cookieStore.getCookies().size() > 0) {
				startActivity(new Intent(this, LibraryMyselfFragmentAty.class));
			} else {
				startActivity(new Intent(this, LibraryLoginAty.class));
			}
			break;
		case R.id.btn_library_myself_logout:
			morePopup.dismiss();
			clearLoginInfo();
			break;
		default:
			break;
		}
	}

	/**
	 * 搜索
	 */
	void search() {
		// Trimming first means input made only of spaces is rejected as empty.
		keyword = keywordInput.getText().toString().trim();
		if (TextUtils.isEmpty(keyword)) {
			Toast.makeText(this, "关键字不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		int libraryCode = campusSpinner.getSelectedItemPosition();
		Intent intent = new Intent(LibraryAty.this, LibrarySearchList.class);  
        intent.putExtra("keyword", keyword);
        // Sent as a String, for example the fourth entry, position 3, becomes "3", so the receiver
        // must read it as a string extra.
        intent.putExtra("libraryCode", libraryCode+"");
        startActivity(intent); 
	}

	/**
	 * 自动登录配置
	 */
	private void autoLogin() {
		// Reads the auto-login flag and proceeds only when it decrypts to exactly "true". The
		// stored number and password are then copied into userNo and userPwd before
		// LibraryLoginTask is started with this activity.
		Log.i("dxr", logPrefix + "login auto--"
				+ cipher.decrypt(prefs.getString("hds8qYMCn", "")));
		if ("true".equals(cipher.decrypt(prefs.getString(
				"hds8qYMCn", "")))) {
			userNo = cipher.decrypt(prefs.getString("2nObqhsDXFE", ""));
			userPwd = cipher
					.decrypt(prefs.getString("O5mbb6rh", ""));
			Log.i("dxr", logPrefix + "userno--" + userNo);
			new LibraryLoginTask(this).execute(new String[0]);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		com.e.a.f.a("LibraryAty");
		com.e.a.f.b(this);
		// Auto-login runs only when there is no session cookie, so returning to this screen while
		// logged in does not log in again.
		if (LibraryClient.cookieStore.getCookies().size() <= 0) {
			// 自动登录
			autoLogin();
		}
	}

	@Override
	public void onPause() {
		com.e.a.f.b("LibraryAty");
		com.e.a.f.a(this);
		super.onPause();
	}
	
	
	/**
	 * Blanks the same five keys as LibraryMyselfFragmentAty.clearLoginInfo and commits
	 * synchronously. The cookie store is not touched here.
	 */
	void clearLoginInfo() {
		prefsEditor.putString("2nObqhsDXFE", "");
		prefsEditor.putString("O5mbb6rh", "");
		prefsEditor.putString("xmwl2cS", "");
		prefsEditor.putString("hhjxiHcMTc", "");
		prefsEditor.putString("hds8qYMCn", "");
		prefsEditor.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Leaves the encrypted marker "nologin" under one of the keys that clearLoginInfo also
		// blanks.
		prefsEditor.putString("xmwl2cS",
				cipher.encrypt("nologin"));
		prefsEditor.commit();
	}

}
