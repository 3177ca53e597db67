/*
 * Starts location updates when the locate button is tapped. Once a location overlay exists, it
 * also moves the map to the last fix stored on MapSchool. That overlay and those coordinates are
 * filled in by the location listener, so a tap before any fix has arrived only requests updates.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.location.Location;
import android.view.View;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.LocationManager;

//实现View的OnClickListener接口，重写onClick方法
//myLocationButton绑定定位监听器，点击开始定位，可以显示当前位置
class LocateClickListener implements View.OnClickListener {
    final MapSchool school;

    LocateClickListener(MapSchool school) {
        this.school = school;
    }
    @Override
    public void onClick(View v) {
        //获取位置管理服务，传入监听器
        school.locationManager = LocationManager.getInstance();
        school.locationManager.requestLocationUpdates(school.locationListener); //requestLocationUpdates请求定位信息的更新
        Location location = school.locationManager.getLocationInfo();
        // This stays null until the first non-null fix has reached the location listener.
        if (school.locationOverlay != null) {
            school.locationOverlay.setLocation(school.locationLongitude, school.locationLatitude);
            school.locationOverlay.setAccuracy(location.getAccuracy());
            school.mapView.invalidate();
            // Degrees are scaled to integer millionths. For example, a latitude of 23.04 becomes
            // 23040000.
            GeoPoint ptLocation = new GeoPoint((int) (school.locationLatitude * 1E6), (int) (school.locationLongitude * 1E6));
            school.mapView.getController().animateTo(ptLocation); //地图移至定位点
        }
        school.locationManager.enableProvider(school); //重新使位置提供者可用
    }
}
