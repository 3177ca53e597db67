/*
 * Location callback for the map screen. On a new fix it stores the fix as the shared last
 * location, converts it to Baidu map coordinates, places a single marker there, and zooms and
 * animates the map to that point. A fix with the same latitude and longitude as the stored one
 * stops after the button and dialog updates.
 */
package cn.renvarel.infoplatform.gdut.chat.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.easemob.util.EMLog;

public class LocationListener2 implements BDLocationListener {

	final BaiduMapActivity activity;

	public LocationListener2(BaiduMapActivity baiduMapActivity) {
		activity = baiduMapActivity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		Log.d("map", "On location change received:" + location);
		Log.d("map", "addr:" + location.getAddrStr());

		// Re-enables the locate button and closes any progress dialog even when the fix is then
		// skipped as unchanged.
		activity.locateButton.setEnabled(true);

		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// 填写用户当前位置
		if (BaiduMapActivity.lastLocation == null
				|| BaiduMapActivity.lastLocation.getLatitude() != location
						.getLatitude() || BaiduMapActivity.lastLocation
						.getLongitude() != location.getLongitude()) {
			BaiduMapActivity.lastLocation = location;
		} else {
			Log.d("map", "same location, skip refresh");
			return;
		}

		// get gps location
		GeoPoint gcj02 = new GeoPoint(
				(int) (location.getLatitude() * 1e6), (int) (location
						.getLongitude() * 1e6));

		// gcj02 holds integer microdegrees, which are degrees times 1e6 truncated, so a latitude
		// of 23.123456 becomes 23123456.
		EMLog.d("map", "GCJ-02 loc:"
				+ gcj02);

		// 将google地图、soso地图、aliyun地图、mapabc地图的
		// 坐标转换成baidu地图对应的经纬度坐标
		GeoPoint bd09 = CoordinateConvert.fromGcjToBaidu(gcj02);

		EMLog.d("map", "converted BD-09 loc:" + bd09);

		OverlayItem myItem = new OverlayItem(bd09, "title", location
				.getAddrStr());

		// Clears earlier markers so that only the current position is shown.
		activity.markerOverlay.removeAll();
		activity.markerOverlay.addItem(myItem);

		BaiduMapActivity.mapView.getController().setZoom(17);
		BaiduMapActivity.mapView.refresh();

		activity.mapController.animateTo(bd09);
	}

	@Override
	public void onReceivePoi(BDLocation poiLocation) {
	}
}
