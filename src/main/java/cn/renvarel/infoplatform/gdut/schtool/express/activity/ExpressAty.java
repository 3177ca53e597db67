/*
 * Lets the user pick a courier company and enter a waybill number, runs the lookup on a
 * QueryThread and lists the tracking rows it returns. The thread posts to the activity's handler
 * with what 1 (rows in msg.obj), 2 (no rows) or 3 (request failed). On the main thread, the
 * handler first re-enables the query button and then updates results, the list the adapter shares.
 * onClick starts a new thread only when no earlier one is alive, so at most one lookup runs at a
 * time.
 */
package cn.renvarel.infoplatform.gdut.schtool.express.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.HttpRequester;
import cn.renvarel.infoplatform.gdut.schtool.express.track.ExpressQuery;
import cn.renvarel.infoplatform.gdut.schtool.express.track.ExpressResultAdapter;

import com.e.a.f;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快递查询：选择快递公司、输入运单号，列出物流跟踪记录（最新的在前）。
 */
public class ExpressAty extends Activity implements View.OnClickListener {

	private static final String QUERY_URL = "http://api.example/index.php/express_c/getExpressTrack";

	View backButton;
	TextView titleView, tipView;
	Spinner companySpinner;
	EditText numberEdit;
	Button queryButton;
	ListView resultListView;

	ExpressQuery query;
	/**
	 * This same list object is given to ExpressResultAdapter in initData; the handler clears and
	 * refills it in place, so the adapter always sees the current rows.
	 */
	List results = new ArrayList();
	ExpressResultAdapter adapter;
	Thread queryThread;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			queryButton.setEnabled(true);
			queryButton.setText("查询");
			switch (msg.what) {
			case 1:
				results.clear();
				results.addAll((List) msg.obj);
				adapter.notifyDataSetChanged();
				// query is still the one the finished thread ran, because the button stays
				// disabled until this message is handled.
				tipView.setText(query.getCompany() + " " + query.getNumber());
				break;
			case 2:
				results.clear();
				adapter.notifyDataSetChanged();
				tipView.setText("没有查到该运单的物流信息，请检查快递公司和运单号");
				break;
			case 3:
				// A failed request leaves the previous rows and tip on screen.
				Toast.makeText(ExpressAty.this, "查询失败，请检查网络或稍后重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 查询线程：按 query 请求物流记录，结果通过 handler 返回（1 有记录，2 无记录，3 请求失败）。
	 */
	static class QueryThread extends Thread {
		final ExpressQuery query;
		final Handler handler;

		QueryThread(ExpressQuery query, Handler handler) {
			this.query = query;
			this.handler = handler;
		}

		@Override
		public void run() {
			String response = new HttpRequester().post(new String[] { "company", "number" },
					new String[] { query.getCompany(), query.getNumber() }, QUERY_URL);
			// A null reply from HttpRequester is taken as a failed request.
			if (response == null) {
				handler.sendEmptyMessage(3);
				return;
			}
			List rows = new ArrayList();
			try {
				JSONObject object = new JSONObject(response);
				// Each entry of list becomes a map of its state, date, time and content strings;
				// optString gives an empty string for a missing key, and a reply without list
				// yields no rows.
				if (object.has("list")) {
					JSONArray list = object.getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						JSONObject node = list.getJSONObject(i);
						Map row = new HashMap();
						row.put("state", node.optString("state"));
						row.put("date", node.optString("date"));
						row.put("time", node.optString("time"));
						row.put("content", node.optString("content"));
						rows.add(row);
					}
				}
			} catch (JSONException e) {
				// A reply that is not a JSON object (e.g. "EMPTY") means no record.
				e.printStackTrace();
			}
			// No rows, whether from an empty list, a missing list or unparsable JSON, is reported
			// as 2, not as a failure.
			if (rows.size() > 0) {
				handler.sendMessage(handler.obtainMessage(1, rows));
			} else {
				handler.sendEmptyMessage(2);
			}
		}
	}

	private void bindViews() {
		backButton = findViewById(R.id.ibtn_title_bar_back);
		titleView = (TextView) findViewById(R.id.tv_titlebar_module_name);
		companySpinner = (Spinner) findViewById(R.id.spinner_express_company);
		numberEdit = (EditText) findViewById(R.id.et_express_number);
		queryButton = (Button) findViewById(R.id.btn_express_query);
		tipView = (TextView) findViewById(R.id.tv_express_result_tip);
		resultListView = (ListView) findViewById(R.id.lv_express_result);
	}

	private void initData() {
		titleView.setText("快递查询");
		ArrayAdapter companyAdapter = ArrayAdapter.createFromResource(this,
				R.array.express_companies, android.R.layout.simple_spinner_item);
		companyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		companySpinner.setAdapter(companyAdapter);
		adapter = new ExpressResultAdapter(this, results);
		resultListView.setAdapter(adapter);
		backButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_title_bar_back:
			finish();
			break;
		case R.id.btn_express_query:
			String number = numberEdit.getText().toString().trim();
			// Blank or all-space input is refused before any thread starts.
			if (number.length() == 0) {
				Toast.makeText(this, "请输入运单号", Toast.LENGTH_SHORT).show();
			} else if (queryThread == null || !queryThread.isAlive()) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(numberEdit.getWindowToken(), 0);
				query = new ExpressQuery();
				query.setCompany((String) companySpinner.getSelectedItem());
				query.setNumber(number);
				queryButton.setEnabled(false);
				queryButton.setText("查询中...");
				queryThread = new QueryThread(query, handler);
				queryThread.start();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.express_aty);
		bindViews();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		f.b("ExpressAty");
		f.a(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		f.a("ExpressAty");
		f.b(this);
	}
}
