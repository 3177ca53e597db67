/*
 * Shows one marker on a Baidu map, either at a place passed in through extras or at the device's
 * own fix. onCreate initialises BMapManager before inflating the layout, adds a single
 * ItemizedOverlay to the map and picks the mode from the latitude extra. Locate mode builds a
 * LocationClient, which onResume starts and onPause stops. mapView and lastLocation are static, so
 * they are shared beyond one instance, and onDestroy clears them.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.renvarel.infoplatform.gdut.R;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Map of a chat location. Opened with "latitude", "longitude" and "address" extras it shows that
 * place; opened without them it finds the user's own position and the send button returns it
 * (same extras) to the chat.
 */
public class BaiduMapActivity extends BaseActivity {

	/**
	 * Because this field is static, onDestroy clears it only while it still belongs to this
	 * activity, since a later map screen may have replaced it.
	 */
	static MapView mapView = null;
	/** the latest position found, null until the first fix */
	static BDLocation lastLocation = null;

	Button locateButton;
	ProgressDialog progressDialog;
	ItemizedOverlay<OverlayItem> markerOverlay;
	MapController mapController;

	private BMapManager mapManager;
	private LocationClient locationClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapManager = new BMapManager(getApplication());
		// The manager is initialised before setContentView, so the MapView inflated from the
		// layout finds it ready.
		mapManager.init(apiKey(), new NetworkStateListener(this));
		setContentView(R.layout.im_activity_baidumap);

		mapView = (MapView) findViewById(R.id.im_bmap_view);
		mapController = mapView.getController();
		mapController.setZoom(17);
		mapView.regMapViewListener(mapManager, new MapViewEventListener(this));
		locateButton = (Button) findViewById(R.id.im_btn_location_send);

		Drawable marker = getResources().getDrawable(R.drawable.im_location_marker);
		// A drawable with no bounds draws at zero size, so the marker is given its intrinsic size
		// before the overlay uses it.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		markerOverlay = new ItemizedOverlay<OverlayItem>(marker, mapView);
		mapView.getOverlays().add(markerOverlay);

		Intent intent = getIntent();
		double latitude = intent.getDoubleExtra("latitude", 0);
		// The default 0 stands for "no place given", so only a nonzero latitude shows a passed-in
		// place.
		if (latitude == 0) {
			locateButton.setEnabled(false);
			showMyLocation();
		} else {
			locateButton.setVisibility(View.GONE);
			showPlace(latitude, intent.getDoubleExtra("longitude", 0),
					intent.getStringExtra("address"));
		}
	}

	/** the map key from the manifest meta-data "com.baidu.lbsapi.API_KEY", or null */
	private String apiKey() {
		try {
			ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// With no meta-data, or with the key absent, null is passed straight to init.
			return info.metaData == null ? null : info.metaData.getString("com.baidu.lbsapi.API_KEY");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** a marker at the given place (GCJ-02 coordinates), centred on the map */
	private void showPlace(double latitude, double longitude, String address) {
		// GeoPoint holds integer microdegrees: latitude 23.123456 becomes 23123456, and the cast
		// truncates any further decimals. The point is then converted from GCJ-02 into Baidu's own
		// coordinates.
		GeoPoint point = CoordinateConvert.fromGcjToBaidu(new GeoPoint((int) (latitude * 1e6),
				(int) (longitude * 1e6)));
		// Clearing first keeps at most one marker on the overlay.
		markerOverlay.removeAll();
		markerOverlay.addItem(new OverlayItem(point, "", address));
		mapController.setCenter(point);
		mapView.refresh();
	}

	/** waits for a location fix; LocationListener2 shows it and enables the send button */
	private void showMyLocation() {
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(getString(R.string.chat_locating));
		progressDialog.setOnCancelListener(new MapCancelListener(this));
		progressDialog.show();

		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(new LocationListener2(this));
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes are requested in GCJ-02, the system showPlace converts from, so positions returned
		// by sendLocation match what showPlace expects.
		option.setCoorType("gcj02");
		option.setAddrType("all");
		// The client is only configured here. onResume, which runs after onCreate, starts it.
		locationClient.setLocOption(option);
	}

	/** the send button: returns the last position to the chat */
	public void sendLocation(View view) {
		if (lastLocation == null) {
			Toast.makeText(this, R.string.chat_location_unknown, Toast.LENGTH_SHORT).show();
			return;
		}
		// The launching intent is reused as the result. In locate mode it carried no position
		// extras, so only the found position goes back.
		Intent intent = getIntent();
		intent.putExtra("latitude", lastLocation.getLatitude());
		intent.putExtra("longitude", lastLocation.getLongitude());
		intent.putExtra("address", lastLocation.getAddrStr());
		setResult(RESULT_OK, intent);
		finish();
	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The static field is read again because another instance may have replaced or cleared it
		// while this one was paused.
		mapView = (MapView) findViewById(R.id.im_bmap_view);
		if (locationClient != null) {
			locationClient.start();
		}
	}

	@Override
	protected void onPause() {
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null) {
			locationClient.stop();
		}
		mapManager.destroy();
		// Clearing the static fix stops a later locate-mode screen from sending this position
		// before it has its own first fix.
		lastLocation = null;
		if (mapView != null && mapView.getContext() == this) {
			mapView = null;
		}
		super.onDestroy();
	}
}
