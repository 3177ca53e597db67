/*
 * Shows the current user's used-book listings and lets them delete the entries they have checked.
 * onCreate finds the views, then initData sets the title from the "type" extra, starts a
 * background load through loadBooks and builds the delete confirmation dialog, whose buttons are
 * handled by listeners given this activity. parseBookList turns a JSON reply into the maps kept in
 * bookList. deleteSelectedBooks matches the positions reported by the static
 * ManageListAdapter.getCheckedStates() against bookList and hands the joined ids to a delete
 * thread. Leaving through the title button or the back key sets result code 401 when dataChanged
 * is set.
 */
package cn.renvarel.infoplatform.gdut.schtool.usedbook.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.usedbook.adapter.ManageListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedBookManageListAty extends Activity implements View.OnClickListener{
	
	AlertDialog deleteDialog;
	ListView listView;
	ImageButton leftButton, rightButton;
	TextView titleView;
	String type; //1表示我发布的出售列表
	int pageIndex = 0;
	
	Thread loadThread;
	
	/**
	 * Holds the maps built by parseBookList; deleteSelectedBooks uses the checked-state keys as
	 * indexes into this list, so those keys must be positions in it.
	 */
	List bookList = new ArrayList();
	ManageListAdapter selectionState;
	
	/**
	 * Read on exit by onClick and onKeyDown; when true the activity returns result code 401 with
	 * its own intent.
	 */
	boolean dataChanged = false;

	Dialog progressDialog;
	
	Handler handler = new UsedBookManageHandler(this);
	
	AdapterView.OnItemClickListener itemClickListener = new UsedBookManageItemClickListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usedbook_manage_list);
		initViews();
		initData();
	}
	
	void initViews() {
		listView = (ListView) findViewById(R.id.lv_usedbook_manage_list);
		leftButton = (ImageButton) findViewById(R.id.usedbook_title_left_button_layout);
		rightButton = (ImageButton) findViewById(R.id.usedbook_title_right_button_layout);
		titleView = (TextView) findViewById(R.id.tv_usedbook_manage_title);
	}
	
	void initData() {
		progressDialog = LoadingDialogs.createLoadingDialog(this);
		
		type = getIntent().getStringExtra("type");
		if ("1".equals(type)) { //我发布的出售图书列表
			titleView.setText("我发布的出售");
		} 
		
		loadBooks();
		
		deleteDialog = new AlertDialog.Builder(UsedBookManageListAty.this)
		.setTitle("温馨提示")
		.setMessage("确定要删除所选条目吗？")
		.setPositiveButton("确定", new UsedBookManageDeleteListener(this))
		.setNegativeButton("取消", new UsedBookManageCancelListener(this))
		.create();
		
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	void loadBooks() {
		// A new load starts only when no earlier load thread is still running, so repeated calls
		// during a load are ignored and do not show the progress dialog again.
		if ((loadThread == null) || (!loadThread.isAlive())) {
			progressDialog.show();
			loadThread = new Thread(new UsedBookManageLoadRunnable(this));
			loadThread.start();
		}
	}
	
	/**
	 * Throws JSONException if "totalNum" or any listed field is missing; when totalNum is zero or
	 * less, "list" is never read and an empty list is returned, e.g. {"totalNum":0} gives [].
	 */
	List parseBookList(String result) throws JSONException {
		List books = new ArrayList();
		
		JSONObject jsonobj = new JSONObject(result);
		int totalNum = jsonobj.getInt("totalNum");
		if (totalNum > 0) {
			JSONArray resultlist = jsonobj.getJSONArray("list");
			// Loops over the array's own length rather than totalNum, so a totalNum larger than
			// the number of entries in this reply does no harm.
			for (int i = 0; i < resultlist.length(); i++) {
				Map bookItem = new HashMap();
				JSONObject bookobj = resultlist.getJSONObject(i);
				// Server keys are renamed here; "contentid" (from ut_id) is the value
				// deleteSelectedBooks later sends for deletion.
				bookItem.put("contentid", bookobj.getString("ut_id"));
				bookItem.put("topic_type", bookobj.getString("ub_type"));
				bookItem.put("bookname", bookobj.getString("ub_bookname"));
				bookItem.put("author", bookobj.getString("ub_author"));
				bookItem.put("publisher", bookobj.getString("ub_publisher"));
				bookItem.put("isbn", bookobj.getString("ub_isbn"));
				bookItem.put("imagethumb", bookobj.getString("ub_tip_image1_url"));
				bookItem.put("addtime", bookobj.getString("ut_addtime"));
				bookItem.put("browsenum", bookobj.getString("ut_browsenum"));
				bookItem.put("feetype", bookobj.getString("ut_feetype"));
				bookItem.put("fee", bookobj.getString("ut_fee"));
				books.add(bookItem);
			}
		}
		
		return books;
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.usedbook_title_left_button_layout:
			if (dataChanged) {
				setResult(401, getIntent());
			}
			UsedBookManageListAty.this.finish();
			break;
		case R.id.usedbook_title_right_button_layout:
			// The dialog opens only if the checked-state map exists, at least one of its values is
			// true and the list is not empty; otherwise a toast asks the user to select something.
			if ((ManageListAdapter.getCheckedStates() != null) && (ManageListAdapter.getCheckedStates().containsValue(true))
					&& (bookList.size() > 0)) {
				deleteDialog.show();
			} else {
				Toast.makeText(UsedBookManageListAty.this, "亲,您没有选择任何条目哦!", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (dataChanged) {
				setResult(401, getIntent());
			}
			UsedBookManageListAty.this.finish();
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		com.e.a.f.b("UsedBookManageListAty");
		com.e.a.f.a(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		com.e.a.f.a("UsedBookManageListAty");
		com.e.a.f.b(this);
	}
	
	/**
	 * 删除选中条目
	 */
	final void deleteSelectedBooks() {
		progressDialog.show();
		Set<Integer> set = ManageListAdapter.getCheckedStates().keySet();
		// Collects the contentid of every checked position, in the iteration order of the key set,
		// separated by commas.
		StringBuilder tids = new StringBuilder();
		if (tids.length() > 0) {
			tids.delete(0, tids.length());
		}
		for (Integer i : set) {
			if ((Boolean) ManageListAdapter.getCheckedStates().get(i)) {
				Map bookItem = (Map) bookList.get(i);
				// Example: positions 0 and 2 checked, with contentids "11" and "35", build
				// "11,35," here.
				tids.append((String)bookItem.get("contentid")).append(",");
			}
		}
		
		if (tids.length() > 0) {
			// Drops the trailing comma, turning "11,35," into "11,35". No thread starts when
			// nothing was appended.
			tids.deleteCharAt(tids.length() - 1);
			new UsedBookDeleteThread(this, tids).start();
		}
	}

}
