/*
 * Lists books the user saved locally, read from the "LIBRARY_FAVORITE" preferences under the key
 * "BookList". loadFavorites splits the stored text into records on '^' and each record into fields
 * on '|'. It maps fields 0, 1, 2, 3 and 5 to bookID, bookName, author, publisher and date, and
 * leaves field 4 unused. Every onResume clears the shown list, parses the stored text again on the
 * UI thread, and hands the rows to the adapter with a toast reporting whether any were found.
 */
package cn.renvarel.infoplatform.gdut.schtool.library.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.library.borrow.FavoriteAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图书馆本地收藏夹
 */
public class LibraryFavorityAty extends Activity {
	final static String logPrefix = LibraryFavorityAty.class.getSimpleName() + "--";

	Dialog loadingDialog;

	private ImageButton backButton;
	private ListView listView;

	FavoriteAdapter adapter;
	/**
	 * Backing list for FavoriteAdapter, which receives it twice in its constructor.
	 */
	private List  list = new ArrayList();
	List favorites;

	/**
	 * Set to the number of '^'-separated records while parsing, and reset to 0 on each resume.
	 */
	private int bookCount = 0;

	private final int msgLoaded = 1;
	private final int msgEmpty = 2;

	/**
	 * Built with a reference to this activity.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new FavorityHandler(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.library_favority);
		bindViews();
		initViews();
	}

	/**
	 * 读取本地收藏的图书
	 */
	private List loadFavorites() {
		List bookList = new ArrayList();
		SharedPreferences favoritePrefs = getSharedPreferences("LIBRARY_FAVORITE", MODE_PRIVATE);
		String localFavoriteBooks = favoritePrefs.getString("BookList", "");
		Log.i("dxr", logPrefix + "local favority--" + localFavoriteBooks);
		// Both separators are regex metacharacters and so are escaped. An empty stored string
		// splits into one empty element, which the books[0].length() check treats as no favorites.
		String[] books = localFavoriteBooks.split("\\^");
		if (books != null && books.length > 0 && books[0].length() > 0) {
			for (int i = 0; i < books.length; i++) {
				bookCount = books.length;
				String[] newBooks = books[i].split("\\|");
				// 将list的String转成Map

				for (int j = 0; j < newBooks.length; j++) {
					Log.i("dxr", logPrefix + "books" + j + "--" + newBooks[j]);
				}
				// Records whose first field, the book id, is empty are skipped.
				if (newBooks != null && newBooks.length > 0 && newBooks[0].length() > 0) {
					Map book = new HashMap();
					book.put("bookID", newBooks[0]);
					book.put("bookName", newBooks[1]);
					book.put("author", newBooks[2]);
					book.put("publisher", newBooks[3]);
					book.put("date", newBooks[5]);
					bookList.add(book);
				}
			}
		} else {
			return bookList;
		}
		return bookList;
	}

	void bindViews() {
		backButton = (ImageButton) findViewById(R.id.library_title_left_button_layout);
		listView = (ListView) findViewById(R.id.lv_library_favority);
	}

	void initViews() {
		backButton.setOnClickListener(backClickListener);
		// Keys map to views by position: bookName, publisher, author and date fill the name,
		// publisher, author and collect-time views.
		adapter = new FavoriteAdapter(this, list,
				R.layout.library_localfavorite_listview_item,
				new String[] { "bookName", "publisher", "author", "date" }, new int[] {
						R.id.library_localfavorite_listview_item_book_name,
						R.id.library_localfavorite_listview_item_publisher,
						R.id.library_localfavorite_listview_item_author,
						R.id.library_localfavorite_listview_item_collecttime }, list);
		listView.setAdapter(adapter);
		loadingDialog = LoadingDialogs.createLoadingDialog(this);
	}

	/**
	 * Created as a field initializer, so it already exists when initViews attaches it in onCreate.
	 */
	View.OnClickListener backClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			
			case R.id.library_title_left_button_layout:
				finish();
				break;
			default:
				break;
			}
		}
	};

	
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("LibraryFavorityAty");
		com.e.a.f.b(this);
		// 每次进入时重新加载收藏列表
		if(null!=list && list.size()>0){
				list.clear();
				adapter.notifyDataSetChanged();
		}
		bookCount = 0;
		loadingDialog.show();

			// Parsing runs synchronously here, so the loading dialog is shown and dismissed within
			// this one call.
			favorites = loadFavorites();
			if (loadingDialog.isShowing())
				loadingDialog.dismiss();
			if (adapter != null && favorites.size() > 0) {
				adapter.addItems(favorites);
				adapter.notifyDataSetChanged();
				Toast.makeText(this, "加载完毕!", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "收藏夹为空", Toast.LENGTH_SHORT).show();
			}
		
	}

	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("LibraryFavorityAty");
		com.e.a.f.a(this);
	}

}
