/*
 * Receives location fixes for MapSchool. On the first non-null fix it builds the location overlay.
 * For each non-null fix it stores the coordinates on MapSchool, updates the overlay and redraws
 * the map. Null fixes are ignored.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;

import cn.renvarel.infoplatform.gdut.R;

import com.tencent.mapapi.map.LocationListener;

//实现LocationListener接口，该接口在定位的信息发生变化时不断返回新的定位数据
class SchoolLocationListener implements LocationListener {
    final MapSchool school;

    SchoolLocationListener(MapSchool school) {
        this.school = school;
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location != null) {
            // The overlay is created and added to the map's overlay list only once, so repeated
            // fixes move one marker instead of stacking new ones.
            if (school.locationOverlay == null) {
                Bitmap locationIcon = BitmapFactory.decodeResource(school.getResources(), R.drawable.location);
                //初始化自定义Overlay LocationOverlay
                school.locationOverlay = new LocationOverlay(school, locationIcon);
                //向地图添加自定义Overlay
                school.mapView.getOverlays().add(school.locationOverlay);
            }
            // The coordinates are kept on MapSchool so the locate button can recentre the map on
            // them later.
            school.locationLongitude = location.getLongitude(); //获得经度
            school.locationLatitude = location.getLatitude(); //获得纬度
            school.locationOverlay.setLocation(school.locationLongitude, school.locationLatitude); //设置当前定位坐标
            school.locationOverlay.setAccuracy(location.getAccuracy()); //设置定位精度
            // Forces a redraw so that LocationOverlay.draw paints the new position and accuracy.
            school.mapView.invalidate(); //刷新地图
        }
    }
}
