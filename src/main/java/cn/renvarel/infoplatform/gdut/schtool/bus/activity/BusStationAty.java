/*
 * Shows the bus lines that pass one station, with each line's distance to the station. Each
 * onStart rebinds the views and list listener, then calls initList. initList reads the station URL
 * from the "publicData" preferences, shows the BUS_STATION extra as the title, builds the adapter
 * and starts StationLoadTask. parseRows fetches the page through fetchDocument and turns each
 * table row into a map keyed busname, nowstate and line, which are the keys the adapter binds.
 */
package cn.renvarel.infoplatform.gdut.schtool.bus.activity;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.renvarel.infoplatform.gdut.R;
import cn.renvarel.infoplatform.gdut.common.dialog.LoadingDialogs;
import cn.renvarel.infoplatform.gdut.schtool.bus.custom.BusResultAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusStationAty extends ListActivity {
	private String baseUrl = "";
	private String stationName;
	private TextView stationNameView;
	private ListView listView;
	ImageButton backButton;
	SharedPreferences publicPrefs;
	BusResultAdapter adapter;
	Dialog loadingDialog;
	private HashMap row;

	/**
	 * Used by fetchDocument as the query name only when stationName is null.
	 */
	private String fallbackName;

	/**
	 * List handed to the adapter in initList.
	 */
	List rows = new ArrayList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bus_station);

	}

	private void bindViews() {

		listView = getListView();
		stationNameView = (TextView) findViewById(R.id.bus_station_name);

		backButton = (ImageButton) findViewById(R.id.bus_title_left_button_layout);

		backButton.setOnClickListener(new StationBackClickListener(this));

	}

	private void bindListeners() {
		listView.setOnItemClickListener(new LineItemClickListener(this));
	}

	private void initList() {

		publicPrefs = getSharedPreferences("publicData", Context.MODE_PRIVATE);

		baseUrl = publicPrefs
				.getString("realBusStation",
						"http://gzbusnow.sinaapp.com/index.php?c=station&a=query&keyword=");

		stationName = this.getIntent().getStringExtra("BUS_STATION");

		stationNameView.setText(stationName);

		loadingDialog = LoadingDialogs.createLoadingDialog(this);

		adapter = new BusResultAdapter(this, rows,
				R.layout.bus_station_listview_item, new String[] { "busname",
						"nowstate", "line" },

				new int[] { R.id.bus_station_listview_item_line_name,
						R.id.bus_station_listview_item_line_status,
						R.id.bus_station_listview_item_info });

		new StationLoadTask(this).execute("");

		getListView().setAdapter(adapter);
	}

	/**
	 * Builds and returns a new list instead of filling the rows field; the result is empty when
	 * the fetch fails or the page has no element with id "body".
	 */
	final List parseRows() {

		List rows = new ArrayList();
		org.jsoup.nodes.Document doc = fetchDocument();
		if (doc != null) {
			org.jsoup.select.Elements tableRows = null;
			if (doc.getElementById("body") != null) {
				tableRows = doc.getElementById("body").getElementsByTag("tr");
			}

			if (tableRows != null && tableRows.size() != 0) {

				// Drops the first row before the data rows are read.
				tableRows.remove(0);

				for (int i = 0; i < tableRows.size(); i++) {

					row = new HashMap();

					String line = tableRows.get(i).select("td").get(0).text();
					line = line.trim();

					row.put("busname", line);

					String stationNum = tableRows.get(i).select("td").get(1).text();

					// An empty second cell yields "未发车"; otherwise the cell's number is wrapped
					// into "距离本站还有N站", where N is that number of stops.
					if ("".equals(stationNum)) {
						row.put("nowstate", "未发车");

					} else {
						row.put("nowstate", "距离本站还有"
								+ tableRows.get(i).select("td").get(1).text() + "站");
					}

					// Each row needs at least three cells, or get(2) throws.
					String des = tableRows.get(i).select("td").get(2).text();
					des = des.trim();
					row.put("line", des);

					rows.add(row);
				}

				doc.empty();
			}
		}
		return rows;
	}

	private org.jsoup.nodes.Document fetchDocument() {

		String lineName = this.stationName;

		String fallbackLlineName = this.fallbackName;

		baseUrl = baseUrl.replaceAll("&amp;", "&");
		baseUrl = baseUrl.replaceAll("\\*\\*\\*", "");

		StringBuilder sb = new StringBuilder();
		sb.append(baseUrl.trim());
		Log.i("test", sb.toString());

		try {
			// Only the name that will be appended is encoded. If encoding throws, the raw name is
			// appended unchanged.
			if (lineName == null) {
				fallbackLlineName = URLEncoder.encode(fallbackLlineName,
						"UTF-8");
			} else
				lineName = URLEncoder.encode(lineName, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		if (lineName == null) {
			sb.append(fallbackLlineName);
		} else
			sb.append(lineName);
		org.jsoup.nodes.Document doc = null;

		try {

			// Same five-second blocking fetch as the line screen, returning null on any error.
			doc = org.jsoup.Jsoup.connect(sb.toString()).timeout(5 * 1000).get();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Clears the rows from a previous start before initList creates a new adapter and reloads.
		if (adapter != null) {

			adapter.clearData();

			adapter.notifyDataSetChanged();
		}

		bindViews();

		bindListeners();
		initList();
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Lets the next onStart read the new BUS_STATION extra through getIntent().
		setIntent(intent);
	}

	public void onPause() {
		super.onPause();
		com.e.a.f.b("BusStationAty");
		com.e.a.f.a(this);
	}

	public void onResume() {
		super.onResume();
		com.e.a.f.a("BusStationAty");
		com.e.a.f.b(this);
	}

}
