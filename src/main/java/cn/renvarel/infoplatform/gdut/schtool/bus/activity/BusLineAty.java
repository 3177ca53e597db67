/*
 * Shows the stations of one bus line, for either of its two directions. Every onStart rebinds the
 * views and listeners and then calls initList. initList reads the base URL and the BUS_LINE extra,
 * builds the adapter and starts LineLoadTask. fetchRows downloads the page through fetchDocument
 * and splits its status blocks into firstDirectionRows and secondDirectionRows. directionMode is
 * shared with DirectionSwitchListener: 2 means the first direction is shown and 1 means the
 * second, and it decides which list fetchRows returns. fillHeader parses a direction string into
 * the name, start, end and time views, and clicking a station opens BusStationAty.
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
import android.widget.LinearLayout;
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

public class BusLineAty extends ListActivity {
	private String baseUrl = "";
	/**
	 * Backing list handed to the adapter in initList.
	 */
	List lineRows = new ArrayList();
	String firstDirection;
	String secondDirection;
	private ListView listView;
	private TextView nameView;
	private TextView startView;
	private TextView endView;
	private TextView timeView;
	String lineName;
	LinearLayout backLayout;
	ImageButton refreshButton;
	ImageButton titleBackButton;
	BusResultAdapter adapter;
	Dialog loadingDialog;
	SharedPreferences publicPrefs;
	List firstDirectionRows = new ArrayList();
	List secondDirectionRows = new ArrayList();
	/**
	 * 2 selects firstDirectionRows and 1 selects secondDirectionRows; DirectionSwitchListener
	 * flips it.
	 */
	int directionMode = 2;
	long lastClick = 0;
	private HashMap row;
	/**
	 * Prefix that DirectionSwitchListener uses in its log line.
	 */
	static final String TAG = BusLineAty.class.getSimpleName() + "--";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.bus_line);

	}

	/**
	 * Expects the form name:start-end, then a character, the time span, '；', the distance and one
	 * trailing character. If ':', '-' or '；' is missing, substring throws. Example: for "N:A-B
	 * 06:30-22:00；9km)", time becomes "A-B 06:30-22:00；9km)". That gives start "A", end "B", times
	 * "6:30-22:00" and distance "9km".
	 */
	final void fillHeader(String str) {
		String name;
		String start;
		String end;
		String firstDepartTime;
		String distance;

		int firstimeSmallHao = str.indexOf(":");

		name = str.substring(0, firstimeSmallHao);

		String time = str.substring(firstimeSmallHao + 1, str.length());

		int timeBigHao = time.indexOf("-");

		// This points one character before the two-digit hour. The slice below begins at the
		// hour's second digit, so "06:30" is shown as "6:30".
		int timeStart = time.indexOf(":") - 3;

		int timeDistance = time.indexOf("；");

		start = time.substring(0, timeBigHao);
		end = time.substring(timeBigHao + 1, timeStart);
		firstDepartTime = time.substring(timeStart + 2, timeDistance);
		distance = time.substring(timeDistance + 1, time.length() - 1);

		nameView.setText(name);
		startView.setText("起点:" + start);
		endView.setText("终点:" + end);

		// For names starting with 夜, a "2" is put back in front, so "23:00" cut to "3:00" displays
		// as "23:00".
		if (name.startsWith("夜")) {
			timeView.setText("首末时间:2" + firstDepartTime + "    路程:" + distance);
		} else {
			timeView.setText("首末时间:" + firstDepartTime + "    路程:" + distance);
		}
	}

	private void bindViews() {

		listView = getListView();
		nameView = (TextView) findViewById(R.id.bus_line_name_tv);
		backLayout = (LinearLayout) findViewById(R.id.bus_line_back_btn);
		refreshButton = (ImageButton) findViewById(R.id.bus_line_refresh_btn);
		titleBackButton = (ImageButton) findViewById(R.id.bus_title_left_button_layout);
		startView = (TextView) findViewById(R.id.bus_line_start_tv);
		endView = (TextView) findViewById(R.id.bus_line_end_tv);
		timeView = (TextView) findViewById(R.id.bus_line_time_tv);
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new StationItemClickListener(this));
		refreshButton.setOnClickListener(new RefreshClickListener(this));
		backLayout.setOnClickListener(new DirectionSwitchListener(this));
		titleBackButton.setOnClickListener(new BackClickListener(this));
	}

	private void initList() {
		publicPrefs = getSharedPreferences("publicData", Context.MODE_PRIVATE);

		baseUrl = publicPrefs
				.getString("realBusLine",
						"http://gzbusnow.sinaapp.com/index.php?c=busrunningv2&a=query&keyword=");

		lineName = this.getIntent().getStringExtra("BUS_LINE");

		// Each row map's keys name, number, railway and nowbus fill the four item views in order;
		// VisibilityViewBinder then hides the ones marked "no".
		adapter = new BusResultAdapter(this, lineRows,
				R.layout.bus_line_listview_item, new String[] { "name",
						"number", "railway", "nowbus" },

				new int[] { R.id.bus_line_listview_item_station,
						R.id.bus_line_listview_item_station_num,
						R.id.bus_line_listview_item_metro,
						R.id.bus_line_listview_item_bus_num });

		adapter.setViewBinder(new VisibilityViewBinder(this));

		loadingDialog = LoadingDialogs.createLoadingDialog(this);

		// The task is started before the adapter is attached to the list; the adapter already owns
		// lineRows.
		new LineLoadTask(this).execute("");

		getListView().setAdapter(adapter);
	}

	/**
	 * Only the first two bus_status_block elements feed the lists; later blocks are parsed but
	 * their rows are dropped. When the fetch fails, the lists keep their previous contents and are
	 * returned unchanged.
	 */
	final List fetchRows() {
		org.jsoup.nodes.Document doc = fetchDocument();
		if (doc != null) {

			// The lists are emptied before parsing so that a refresh replaces rows instead of
			// appending duplicates.
			if (firstDirectionRows.size() > 0)
				firstDirectionRows.clear();
			if (secondDirectionRows.size() > 0)
				secondDirectionRows.clear();

			int j = 0;
			for (final org.jsoup.nodes.Element table : doc.getElementsByClass("bus_status_block")) {

				final String directionStr = table.getElementsByClass("bus_direction").get(0)
						.text();

				if (j == 0) {

					firstDirection = directionStr;
				}

				if (j == 1) {

					secondDirection = directionStr;
				}

				final org.jsoup.select.Elements stations = table.select("tr");
				for (final org.jsoup.nodes.Element ele : stations) {

					row = new HashMap();

					String name = ele.select("td").get(1).text();
					name = name.trim();
					int semicolonIndex = name.indexOf("#");
					// Cuts the name two characters before '#'; a cell without '#' at index 2 or
					// later makes substring throw.
					name = name.substring(0, semicolonIndex - 2);
					row.put("name", name);

					String num = ele.select("td").select("a").text();

					StringBuilder numBuilder = new StringBuilder(num);

					// The link text loses its first character, and a '+' ends the number. For
					// example, "a12" gives "12" with railway "no", and "a12+b" gives "12" with
					// railway " ".
					int plusIndex = numBuilder.indexOf("+");

					if (plusIndex == -1) {
						num = numBuilder.substring(1, numBuilder.length());
						row.put("number", num);
						row.put("railway", "no");
					} else {
						num = numBuilder.substring(1, plusIndex);
						row.put("number", num);
						row.put("railway", " ");
					}

					String nowBusStr = ele.select("td").get(0).text();
					nowBusStr = nowBusStr.trim();

					// Only a positive integer without a leading zero in the first cell marks a bus
					// at this station with " ".
					if (nowBusStr.matches("[1-9][0-9]*")) {
						row.put("nowbus", " ");
					} else {
						row.put("nowbus", "no");
					}

					// Takes the href of the row's first link; a row without a link throws here.
					row.put("id", ele.select("a").first().attr("href"));

					if (j == 0) {

						firstDirectionRows.add(row);
					}

					if (j == 1) {

						secondDirectionRows.add(row);
					}

				}
				j++;
			}
			doc.empty();
		}

		if (directionMode == 2) {

			return firstDirectionRows;
		} else {

			return secondDirectionRows;
		}
	}

	/**
	 * Strips "&amp;" entities and "***" markers from the stored URL, then appends the
	 * UTF-8-encoded line name. If encoding fails, nothing is appended. Returns null on any fetch
	 * error.
	 */
	private org.jsoup.nodes.Document fetchDocument() {
		final StringBuilder sb = new StringBuilder();
		String encodeName = "";
		// The cleanup rewrites the baseUrl field itself, so it persists across refreshes.
		baseUrl = baseUrl.replaceAll("&amp;", "&");
		baseUrl = baseUrl.replaceAll("\\*\\*\\*", "");
		sb.append(baseUrl.trim());
		Log.i("test", sb.toString());
		try {
			encodeName = URLEncoder.encode(lineName, "UTF-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		sb.append(encodeName);
		org.jsoup.nodes.Document doc = null;

		try {

			// This network call blocks for up to five seconds, so it must not run on Android's
			// main thread.
			doc = org.jsoup.Jsoup.connect(sb.toString()).timeout(5 * 1000).get();
		} catch (final Exception e) {
			e.printStackTrace();
		}
		return doc;
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Empties the list from a previous start before initList attaches a new adapter and
		// reloads.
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
		// Replacing the intent lets initList, which reads getIntent(), pick up the new BUS_LINE
		// extra on the next onStart.
		setIntent(intent);
	}

	public void onPause() {
		super.onPause();
		com.e.a.f.b("BusLineAty");
		com.e.a.f.a(this);
	}

	public void onResume() {
		super.onResume();
		com.e.a.f.a("BusLineAty");
		com.e.a.f.b(this);
	}

}
