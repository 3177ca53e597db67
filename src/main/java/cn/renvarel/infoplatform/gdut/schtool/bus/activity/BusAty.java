/*
 * Search screen for bus lines or bus stations, backed by a local SQLite name table and two
 * SharedPreferences history files. onCreate must create checkListener before bindViews, because
 * bindViews attaches that listener to both checkboxes; initHistory then opens the histories and
 * the database, wires the buttons and builds the autocomplete list. Submitting runs a substring
 * search over LOCALDATABASE names. Depending on the match count, the query either opens a detail
 * screen directly or shows a choice dialog whose ResultDialogListener calls back into openDetail.
 * The shared mode field (0 for lines, 1 for stations) decides which detail activity opens and
 * which history file records the query.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.schtool.bus.custom.BusDbHelper;

import java.util.ArrayList;

public class BusAty extends Activity implements View.OnClickListener {

	CheckBox lineCheck;
	CheckBox stationCheck;
	ImageView lineIcon;
	ImageView stationIcon;
	AutoCompleteTextView queryInput;
	Button queryButton;
	ImageButton backButton;
	/**
	 * Last trimmed query; ResultDialogListener reads it when the user picks the "query directly"
	 * entry.
	 */
	String queryText = "";
	ArrayList lineNames;
	ArrayList stationNames;
	/**
	 * 0 means line search and 1 means station search; onClick sets it, and submitQuery and
	 * openDetail switch on it.
	 */
	int mode = 0;
	ArrayAdapter adapter;
	SQLiteDatabase database;
	SharedPreferences lineHistory;
	CheckChangeListener checkListener;
	SharedPreferences.Editor lineHistoryEditor;
	SharedPreferences stationHistory;
	SharedPreferences.Editor stationHistoryEditor;
	BusDbHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus);

		// Created before bindViews, which registers this instance on both checkboxes; creating it
		// later would register null.
		checkListener = new CheckChangeListener(this);

		bindViews();

		initHistory();

	}

	private void preloadData() {
		new Thread(new EmptyRunnable(this)).start();
	}

	void bindViews() {

		queryInput = (AutoCompleteTextView) findViewById(R.id.actv_bus_input);// 查询输入框

		lineCheck = (CheckBox) findViewById(R.id.cb_bus_line);// 线路选择框
		stationCheck = (CheckBox) findViewById(R.id.cb_bus_station);
		lineCheck.setOnCheckedChangeListener(checkListener);
		stationCheck.setOnCheckedChangeListener(checkListener);

		lineIcon = (ImageView) findViewById(R.id.iv_bus_line);// 线路选择框对应的图标
		stationIcon = (ImageView) findViewById(R.id.iv_bus_station);

		queryButton = (Button) findViewById(R.id.btn_bus_query_commit);// 确认按钮

		backButton = (ImageButton) findViewById(R.id.bus_title_left_button_layout);// 返回按钮

	}

	/**
	 * Mode 0 opens BusLineAty with extra BUS_LINE, and mode 1 opens BusStationAty with extra
	 * BUS_STATION; any other mode starts nothing.
	 */
	void openDetail(String query) {
		Intent intent;

		switch (mode) {
		case 0:
			intent = new Intent(BusAty.this, BusLineAty.class);

			intent.putExtra("BUS_LINE", query);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(BusAty.this, BusStationAty.class);

			intent.putExtra("BUS_STATION", query);
			startActivity(intent);
			break;

		}

	}

	/**
	 * Needs bindViews to have run first, since it sets click listeners on queryButton and
	 * backButton.
	 */
	void initHistory() {
		lineHistory = getSharedPreferences("lineHistory", Context.MODE_PRIVATE);
		lineHistoryEditor = lineHistory.edit();

		stationHistory = getSharedPreferences("stationHistory",
				Context.MODE_PRIVATE);
		stationHistoryEditor = stationHistory.edit();

		dbHelper = new BusDbHelper(BusAty.this, "busLine.db", 1);

		// The database stays open for every submitQuery call and is released when onDestroy closes
		// dbHelper.
		database = dbHelper.getReadableDatabase();

		queryButton.setOnClickListener(this);
		backButton.setOnClickListener(this);

		initHistoryAdapter();

		preloadData();
	}

	void initHistoryAdapter() {
		lineNames = new ArrayList();
		// Only the preference keys are used as names, because submitQuery stores each query as a
		// key with an empty value.
		lineNames.addAll(lineHistory.getAll().keySet());
		SharedPreferences vagueLineHistory = getSharedPreferences("vagueLine",
				Context.MODE_PRIVATE);
		// Names from the "vagueLine" file are appended after the history names, so a name stored
		// in both files appears twice.
		lineNames.addAll(vagueLineHistory.getAll().keySet());

		stationNames = new ArrayList();
		stationNames.addAll(stationHistory.getAll().keySet());
		SharedPreferences vagueStationHistory = getSharedPreferences(
				"vagueStation", Context.MODE_PRIVATE);
		stationNames.addAll(vagueStationHistory.getAll().keySet());
		// The adapter starts out bound to the line names, which matches the default mode 0.
		adapter = new ArrayAdapter<String>(this, R.layout.bus_history_item,
				lineNames);
		queryInput.setAdapter(adapter);

	}

	void submitQuery() {

		switch (mode) {
		case 0:
		case 1:
			queryText = queryInput.getText().toString().trim();
			break;
		default:
			Toast.makeText(BusAty.this, "请选择查询类型", Toast.LENGTH_SHORT).show();
		}

		// An empty or whitespace-only input skips the search and only shows a toast.
		if (!TextUtils.isEmpty(queryText)) {
			// The surrounding % signs make this a substring match: for example, "38" matches both
			// "381" and "538". Any % or _ the user types also acts as a wildcard.
			Cursor cursor = database.rawQuery(
					"select distinct REAL from LOCALDATABASE where NAME like ?",
					new String[] { "%" + queryText + "%" });
			int count = cursor.getCount();

			if (count != 0) {
				// When there is exactly one row and it equals the typed text exactly, openDetail
				// is called with that text.
				if (count == 1) {
					while (cursor.moveToNext()) {
						if (cursor.getString(0).equals(queryText)) {
							openDetail(queryText);
						}
					}
				}
				// Rewinds the cursor before the second pass, because the loop above may have left
				// it past the last row.
				cursor.requery();
				// Index 0 holds the prompt and rows fill the array from the end backwards. With
				// count 3, the first row goes to items[3], the second to items[2], the third to
				// items[1].
				String[] items = new String[count + 1];
				while (cursor.moveToNext()) {
					items[count] = cursor.getString(0);
					count--;
				}
				items[0] = "以下结果都不正确，直接查询";
				// 历史记录
				switch (mode) {
				case 0:
					// A query is recorded only when matches exist and the text is not already a
					// key in either history file.
					if (!lineHistory.contains(queryText)
							&& !stationHistory.contains(queryText)) {
						lineHistoryEditor.putString(queryText, "");
						lineHistoryEditor.commit();
					}
					break;
				case 1:
					if (!lineHistory.contains(queryText)
							&& !stationHistory.contains(queryText)) {
						stationHistoryEditor.putString(queryText, "");
						stationHistoryEditor.commit();
					}
					break;

				}

				// Picking an entry goes to ResultDialogListener, which maps index 0 to the raw
				// query and other indices to items[which].
				new AlertDialog.Builder(BusAty.this)
						.setItems(items, new ResultDialogListener(this, items))
						.create().show();
			} else {
				// With no match in the local table, the typed text goes straight to the detail
				// screen.
				openDetail(queryText);
			}
			// The cursor is closed on both the dialog path and the direct-open path.
			cursor.close();
		} else {
			Toast.makeText(BusAty.this, "请输入线路或站点查询", Toast.LENGTH_SHORT)
					.show();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bus_title_left_button_layout:
			finish();
			break;
		case R.id.btn_bus_query_commit:
			submitQuery();
			break;
		// Each setChecked call fires CheckChangeListener, which clears the adapter before the
		// names are added here.
		case R.id.llyt_bus_line:
			lineCheck.setChecked(true);
			stationCheck.setChecked(false);
			lineIcon.setImageResource(R.drawable.checkbox_checked_true);
			stationIcon.setImageResource(R.drawable.checkbox_checked_false);
			adapter.addAll(lineNames);
			queryInput.setHint("请输入线路,如:381");
			mode = 0;
			break;
		// Mirrors the line case for stations, adding the station names one at a time.
		case R.id.llyt_bus_station:
			lineCheck.setChecked(false);
			stationCheck.setChecked(true);
			stationIcon.setImageResource(R.drawable.checkbox_checked_true);
			lineIcon.setImageResource(R.drawable.checkbox_checked_false);
			for (String name : (ArrayList<String>) stationNames) {
				adapter.add(name);
			}

			queryInput.setHint("请输入站点,如:广工站");
			mode = 1;
			break;
		}

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		// The null check covers a destroy that happens before initHistory has created the helper.
		if (dbHelper != null)
			dbHelper.close();
	}

	public void onPause() {
		super.onPause();
		com.e.a.f.b("BusAty");
		com.e.a.f.a(this);
	}

	public void onResume() {
		super.onResume();
		com.e.a.f.a("BusAty");
		com.e.a.f.b(this);
	}

}
