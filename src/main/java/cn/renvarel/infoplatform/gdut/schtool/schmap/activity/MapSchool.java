/*
 * Campus map screen that opens centered on one of three fixed campus points at zoom 16. Helper
 * listeners, each given this activity, switch campus, locate the user and open search.
 * locationManager, locationOverlay and the location fields start unset here. updateCurrentPosition
 * turns whichever position is available into microdegree currentLatitude and currentLongitude for
 * a search.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import cn.renvarel.infoplatform.gdut.R;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.LocationListener;
import com.tencent.mapapi.map.LocationManager;
import com.tencent.mapapi.map.MapView;

/**
 * 校园地图：切换三个校区，定位当前位置，进入周边搜索
 */
public class MapSchool extends Activity {

	MapView mapView;
	// 三个校区的坐标(微度，纬度在前)
	GeoPoint daCampusPoint = new GeoPoint(23039600, 113396000); // 大学城校区
	GeoPoint longCampusPoint = new GeoPoint(23200800, 113372000); // 龙洞校区
	GeoPoint dongCampusPoint = new GeoPoint(23135500, 113298500); // 东风路校区

	LocationManager locationManager;
	LocationListener locationListener;
	LocationOverlay locationOverlay;
	// 最近一次定位得到的经纬度(度)
	double locationLongitude;
	double locationLatitude;
	// 搜索用的当前坐标(微度)
	int currentLongitude;
	int currentLatitude;

	/**
	 * 当前坐标：有定位结果时取定位点，否则取地图中心
	 */
	final void updateCurrentPosition() {
		// A non-null locationOverlay is taken to mean a location fix exists; otherwise the map
		// center is used.
		if (locationOverlay != null) {
			// Degrees become truncated microdegrees: 23.5 becomes 23500000.
			currentLatitude = (int) (locationLatitude * 1E6);
			currentLongitude = (int) (locationLongitude * 1E6);
		} else {
			GeoPoint center = mapView.getMapCenter();
			currentLatitude = center.getLatitudeE6();
			currentLongitude = center.getLongitudeE6();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.schmap_school);

		mapView = (MapView) findViewById(R.id.mv_map_school);
		mapView.getController().setZoom(16);
		mapView.getController().setCenter(daCampusPoint);

		View.OnClickListener campusListener = new CampusButtonListener(this);
		((Button) findViewById(R.id.btn_map_campus_da)).setOnClickListener(campusListener);
		((Button) findViewById(R.id.btn_map_campus_long)).setOnClickListener(campusListener);
		((Button) findViewById(R.id.btn_map_campus_dong)).setOnClickListener(campusListener);

		locationListener = new SchoolLocationListener(this);
		((Button) findViewById(R.id.btn_map_locate)).setOnClickListener(new LocateClickListener(this));
		((Button) findViewById(R.id.btn_map_search)).setOnClickListener(new SearchButtonListener(this));
		((ImageButton) findViewById(R.id.schmap_title_left_button_layout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onDestroy() {
		// Stops location updates for the listener created in onCreate before the activity is
		// destroyed; this is skipped when no manager was ever set.
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
		super.onDestroy();
	}
}
