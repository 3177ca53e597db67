/*
 * Lists the current user's own lost or found posts and deletes the ones ticked in the list.
 * onCreate binds the views, then initViews picks the title from the "type" extra, builds the
 * confirm and loading dialogs and calls loadList, which runs LafManageLoadTask on a background
 * thread. parseList turns a JSON reply into one map per post. Selection lives in the static map
 * from LafManageAdapter.getCheckedStates(), keyed by list position, and deleteSelected reads it to
 * build the id string for LafDeleteThread. The changed flag decides whether leaving reports result
 * 302 to the caller.
 */
package cn.renvarel.infoplatform.gdut.schtool.lostandfound.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.lostandfound.adapter.LafManageAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.e.a.f;

/**
 * 失物&招领-我的发布管理界面
 * 
 */
public class LafManageListAty extends Activity implements View.OnClickListener {
	
	ListView listView;
	
	List<Map<String, String>> items; 
	
	LafManageAdapter checkedState;
	
	ImageButton leftButton;
	
	ImageButton rightButton;
	
	TextView titleView;
	
	String LOG_TAG = LafManageListAty.class.getSimpleName() + "--";
	
	Thread loadThread;
	
	AlertDialog confirmDialog;
	
	Dialog loadingDialog;
	
	/**
	 * Filled from the "type" extra in initViews; "1" gives the lost-items title, any other value,
	 * including null, gives the found-items title.
	 */
	String type = "";
	
	int pageNum = 0;
	
	int pageSize = 0;
	
	int totalNum = 0;
	
	/**
	 * When true, both the back key and the left title button return the launching intent with
	 * result code 302 before finishing.
	 */
	boolean changed = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.laf_manage_list);
		bindViews();
		initViews();
	}
	
	/**
	 * Field initialisers run when the activity is constructed, so this handler exists before
	 * onCreate even though it is declared after it.
	 */
	Handler handler = new LafManageHandler(this);
	
	/**
	 * 删除被选中的项目
	 */
	final void deleteSelected() {
		loadingDialog.show();
		// Keys are positions in items and values say whether that row is ticked, so the map has to
		// stay in step with the current items list.
		Set<Integer> keys = LafManageAdapter.getCheckedStates().keySet();
		StringBuilder builder = new StringBuilder();
		if (builder.length() > 0) {
			builder.delete(0, builder.length());
		}
		// Example: rows 0 and 2 ticked with laf_id "15" and "27" build "15,27,"; the trailing
		// comma is dropped below, giving "15,27".
		for (Integer key : keys) {
			if ((Boolean) LafManageAdapter.getCheckedStates().get(key)) {
				Map<String, String> map = items.get(key);
				String laf_id = map.get("laf_id");
				builder.append(laf_id).append(",");
			}
		}
		Log.i("dxr", LOG_TAG + "StringBuilder--" + builder.toString());
		// With nothing ticked the builder stays empty and no delete thread is started.
		if (builder.length() > 0) {
			builder.deleteCharAt(builder.length() - 1);
			new LafDeleteThread(this, builder).start();
		} 
	}
	
	/**
	 * 解析json数据
	 */
	List parseList(String response) throws JSONException {
		ArrayList<Map<String, String>> items = new ArrayList<Map<String,String>>();
		JSONObject jsonObj = new JSONObject(response);
		// Sets the pageSize and totalNum fields as a side effect; getInt throws JSONException if
		// either key is missing.
		pageSize = jsonObj.getInt("pageSize");
		totalNum = jsonObj.getInt("totalNum");
		// When totalNum is 0 the "list" array is not read and an empty list is returned.
		if (totalNum > 0) {
			JSONArray jsonArray = jsonObj.getJSONArray("list");
			// Each element must carry all six keys, because getString throws on a missing one and
			// that aborts the whole parse.
			String keyArray[] = {"laf_id", "laf_title", "is_exist_image", "publish_time", "comment_count", "browse_count"};
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonTopic = jsonArray.getJSONObject(i);
				Map<String, String> item = new HashMap<String, String>();
				for (int j = 0; j < keyArray.length; j++) {
					item.put(keyArray[j], jsonTopic.getString(keyArray[j]));
				}
				items.add(item);
			}
		}
		return items;
	}
	
	/**
	 * 绑定控件
	 */
	void bindViews() {
		listView = (ListView) findViewById(R.id.lv_laf_manage_list);
		leftButton = (ImageButton) findViewById(R.id.laf_title_left_button_layout);
		rightButton = (ImageButton) findViewById(R.id.laf_title_right_button_layout);
		titleView = (TextView) findViewById(R.id.tv_laf_manage_title);
	}
	
	/**
	 * 初始化控件
	 */
	void initViews() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		Intent intent = getIntent();
		type = intent.getStringExtra("type");
		if ("1".equals(type)) {
			titleView.setText("我发布的失物");
		} else {
			titleView.setText("我发布的招领");
		}
		items = new ArrayList<Map<String,String>>();
		
		confirmDialog = new AlertDialog.Builder(LafManageListAty.this).setTitle("温馨提示")
		.setMessage("确定要删除所选条目吗？")
		.setPositiveButton("确定", new LafManageConfirmListener(this))
		.setNegativeButton("取消", new LafManageCancelListener(this)).create();
		loadingDialog = LoadingDialogs.createLoadingDialog(LafManageListAty.this);
		loadList();
	}
	
	/**
	 * 加载数据列表
	 */
	void loadList() {
		// A new load starts only when no earlier load thread is still running, so calls made
		// during a load are ignored.
		if (loadThread == null || !loadThread.isAlive()) {
			loadingDialog.show();
			loadThread = new Thread(new LafManageLoadTask(this));
			loadThread.start();
		}
	}
	
	
	/**
	 * item点击事件监听
	 */
	AdapterView.OnItemClickListener itemClickListener = new LafManageItemClickListener(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (changed) {
				setResult(302, getIntent());
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.laf_title_left_button_layout:
			if (changed) {
				setResult(302, getIntent());
			}
			finish();
			break;
		case R.id.laf_title_right_button_layout:
			// The confirm dialog opens only if the selection map exists, holds at least one true
			// value and the list is non-empty; its positive button goes to
			// LafManageConfirmListener.
			if (LafManageAdapter.getCheckedStates() == null 
					|| !LafManageAdapter.getCheckedStates().containsValue(true) 
					|| items.size() <= 0) {
				Toast.makeText(LafManageListAty.this, "亲,您没有选择任何条目哦!", Toast.LENGTH_SHORT).show();
			} else {
				confirmDialog.show();
			}
			break;
		}
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		f.a("LafManageListAty");
		f.b(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		f.b("LafManageListAty");
		f.a(this);
	}
}
