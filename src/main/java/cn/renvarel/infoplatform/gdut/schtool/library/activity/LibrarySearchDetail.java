/*
 * Shows one catalogue entry passed in intent extras and offers reservation, a local favourites
 * list and a back button. onCreate binds the views first. initPage then reads the extras, fills
 * the text views, starts FloorInfoRunnable and BookDetailRunnable threads, each given this
 * activity, and shows a loading dialog. handler is a DetailHandler bound to the UI thread.
 * parseBooks converts a JSON reply into one map per copy and records the summary in brief.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.CipherUtil;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.LibraryClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LibrarySearchDetail extends Activity implements View.OnClickListener {
	private SharedPreferences prefs; // 声明私有变量


	static final String TAG = LibrarySearchDetail.class.getSimpleName() + "--";
	Dialog loadingDialog;

	// 控件
	TextView reservedButton;
	LinearLayout bookListLayout;
	TextView floorView;
	TextView summaryView;
	ImageButton favoriteButton;
	ImageButton backButton;

	// 参数
	String bookId;
	String bookName;
	String author;
	String publisher;
	String publishTime;
	String isbn;
	String brief;

	// 线程和Handler
	Thread loadThread;
	/**
	 * Created with the activity, so it binds to the UI thread's Looper.
	 */
	Handler handler = new DetailHandler(this);

	// 数据
	List books;

	/**
	 * 解析书籍拷贝信息(JSON)
	 */
	final List parseBooks(String jsonString) throws JSONException {
		List searchResult = new ArrayList();
		JSONObject jObj = new JSONObject(jsonString);
		// Besides returning the copies, this stores the summary text in brief as a side effect.
		this.brief = jObj.getString("brief");
		JSONArray jArray = jObj.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject tmpObj = jArray.getJSONObject(i);
			Map book = new HashMap();
			// Each copy becomes a map with sublibary, indexNO and bookStatus, with whitespace
			// removed; a missing JSON key throws JSONException.
			book.put("sublibary", stripWhitespace(tmpObj.getString("sublibary")));
			book.put("indexNO", stripWhitespace(tmpObj.getString("searchno")));
			book.put("bookStatus", stripWhitespace(tmpObj.getString("status")));
			searchResult.add(book);
		}
		return searchResult;
	}

	/**
	 * 绑定控件
	 */
	final void bindViews() {
		reservedButton = (TextView) findViewById(R.id.library_detail_reserved_btn);
		floorView = (TextView) findViewById(R.id.library_detail_floor);
		summaryView = (TextView) findViewById(R.id.library_detail_book_summary);
		bookListLayout = (LinearLayout) findViewById(R.id.library_detail_book_list_layout);
		favoriteButton = (ImageButton) findViewById(R.id.library_detail_title_right_favorite_layout);
		backButton = (ImageButton) findViewById(R.id.library_detail_title_left_button_layout);
	}

	/**
	 * 显示书籍信息
	 */
	final void showBookInfo(Intent intent) {
		TextView nameView = (TextView) findViewById(R.id.library_detail_book_name);
		TextView authorView = (TextView) findViewById(R.id.library_detail_author);
		TextView publisherView = (TextView) findViewById(R.id.library_detail_publisher);
		TextView publishTimeView = (TextView) findViewById(R.id.library_detail_publishtime);
		TextView isbnView = (TextView) findViewById(R.id.library_detail_isbn);
		nameView.setText(bookName);
		authorView.setText(author);
		publisherView.setText(publisher);
		publishTimeView.setText(publishTime);
		isbnView.setText(isbn);
	}

	/**
	 * Removes all whitespace, including inner spaces and line breaks, so a status such as On shelf
	 * becomes Onshelf; null returns an empty string instead of throwing.
	 */
	final String stripWhitespace(String origStr) {
		if (origStr == null)
			return "";
		final String regex = "\\s*|\t|\r|\n";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(origStr);
		return m.replaceAll("");
	}

	/**
	 * Entries have the form id|name|...; splitting with limit -1 keeps empty fields, and only the
	 * first field is compared with the id.
	 */
	private boolean isFavorited(String[] bookList, String id) {
		for (String entry : bookList) {
			if (entry.split("\\|", -1)[0].equals(id))
				return true;
		}
		return false;
	}

	/**
	 * 初始化页面
	 */
	final void initPage() {
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
		Intent intent = getIntent();
		bookId = intent.getStringExtra("bookID");
		bookName = intent.getStringExtra("bookname");
		author = intent.getStringExtra("author");
		publisher = intent.getStringExtra("publisher");
		publishTime = intent.getStringExtra("publishtime");
		isbn = intent.getStringExtra("isbn");

		// Reads the fields set just above, so it must follow the getStringExtra calls.
		showBookInfo(intent);
		loadBrief();
		loadCopies();

		// bindViews must already have run, or these buttons would be null.
		reservedButton.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		loadingDialog.show();
	}

	void loadBrief() {
		new Thread(new FloorInfoRunnable(this)).start();
	}

	void loadCopies() {
		// Won't start a second copy load while one is still running; loadBrief has no such check.
		if (this.loadThread == null || !this.loadThread.isAlive()) {
			loadThread = new Thread(new BookDetailRunnable(this));
			loadThread.start();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.library_detail_reserved_btn:
				// Any one of id, name or ISBN being non-empty is enough to attempt a reservation.
				if ((this.bookId != null && !this.bookId.equals("")) || (this.bookName != null && !this.bookName.equals("")) || ((this.isbn != null && !this.isbn.equals("")))) {
					CipherUtil cipher = new CipherUtil();
					prefs = this.getSharedPreferences("LIBRARY", MODE_PRIVATE);
					cipher.setKey(prefs.getString("hds8qYMCn", ""));
					// A non-empty shared cookie store is taken as a signed-in library session;
					// without cookies, the user is told to sign in first.
					if (LibraryClient.cookieStore.getCookies().size() > 0)
						new ReserveTask(this).execute(new String[0]);
					else
						Toast.makeText(this, "还没有登陆我的图书馆,不能预约!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, "该书还不能预约!", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.library_detail_title_left_button_layout:
				finish();
				break;
			case R.id.library_detail_title_right_favorite_layout:
				SharedPreferences preferences = getSharedPreferences("LIBRARY_FAVORITE", MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				String bookListStr = preferences.getString("BookList", "");
				// Favourites are kept as one string of entries joined by ^; an empty string still
				// splits into one element.
				String[] bookList = bookListStr.split("\\^");
				// More than 19 elements means 20 or more are stored, so the list is full; with 19
				// stored, a twentieth is still accepted.
				if (bookList != null && bookList.length > 19) {
					Toast.makeText(this, "收藏夹已满!", Toast.LENGTH_SHORT).show();
				} else {
					SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
					java.util.Date curDate = new java.util.Date(System.currentTimeMillis());
					String currentDate = formatter.format(curDate);
					if (bookListStr != null && !isFavorited(bookList, bookId)) {
						// Appends id|name|author|publisher|floor text|yyyy-MM-dd, with a ^ prefix
						// except when the list is empty; the floor text is whatever floorView
						// shows at this moment.
						bookListStr += (bookListStr.equals("") ? bookId + "|" + bookName + "|" + author + "|" + publisher + "|" + floorView.getText() + "|" + currentDate : "^" + bookId
								+ "|" + bookName + "|" + author + "|"
								+ publisher + "|" + floorView.getText() + "|" + currentDate);
						editor.putString("BookList", bookListStr);
						editor.commit();
						Toast.makeText(this, "收藏成功!", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "该书已收藏!", Toast.LENGTH_SHORT).show();
					}
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_search_detail_v2);
		// Views must be bound before initPage, which sets their texts and listeners.
		this.bindViews();
		this.initPage();
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("LibrarySearchDetail");
		com.e.a.f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("LibrarySearchDetail");
		com.e.a.f.b(this);
	}
}
