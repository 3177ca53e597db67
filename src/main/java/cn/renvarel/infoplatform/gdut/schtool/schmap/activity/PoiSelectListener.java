/*
 * Callbacks the POI overlays use to report a tap on a marker or on empty map.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.poi.QPoiInfo;

interface PoiSelectListener {
    void onPoiTap(QPoiInfo poiInfo);
    void onMapTap(GeoPoint pt);

}
