/*
 * A marker overlay that forwards taps to an optional PoiSelectListener, the same way PoiTapOverlay
 * does. The difference is that a marker tap reports the POI at PoiSearchState.selectedIndex. A tap
 * on empty map reports its geo point, and long presses are declined.
 */
package cn.renvarel.infoplatform.gdut.schtool.schmap.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import cn.renvarel.infoplatform.gdut.schtool.schmap.data.PoiSearchState;

import com.tencent.mapapi.map.GeoPoint;
import com.tencent.mapapi.map.MapView;
import com.tencent.mapapi.map.QPoiOverlay;
import com.tencent.mapapi.poi.QPoiInfo;

/**
 * 自定义POI的Overlay，响应操作
 */

//热点响应类
class SelectedPoiOverlay extends QPoiOverlay{
    private PoiSelectListener listener = null;
    final MapResultMapview mapResultView;

    public SelectedPoiOverlay(MapResultMapview mapResultView, Drawable marker,
                         Activity activity, MapView mapView) {
        super(marker, activity, mapView);
        this.mapResultView = mapResultView;
    }

    public void setListener (PoiSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEmptyTap(GeoPoint pt) {
        super.onEmptyTap(pt);
        if (listener != null) {
            listener.onMapTap(pt);
        }
    }

    @Override
    public boolean onLongPress(GeoPoint point, MotionEvent event, MapView mapView) {
        // Returning false leaves the long press unhandled by this overlay.
        return false;
    }

    @Override
    protected boolean onTap(int i) {
        // 总是返回当前选中的POI，而不是被点击的序号
        QPoiInfo poi = (QPoiInfo) PoiSearchState.poiList.get(PoiSearchState.selectedIndex);
        if (listener != null) {
            listener.onPoiTap(poi);
        }
        // The tap is reported as consumed even when no listener is set.
        return true;
    }

}
