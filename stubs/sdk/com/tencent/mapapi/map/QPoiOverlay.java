/*
 * Stand-in for the Tencent map SDK's QPoiOverlay: shows a list of search results (QPoiInfo,
 * set with setPoiItems) as markers, the marker's bottom centre on each place. A tap on a marker
 * calls onTap(index) with the place's index in that list; a tap elsewhere calls
 * onEmptyTap(point).
 */
package com.tencent.mapapi.map;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tencent.mapapi.poi.QPoiInfo;

import java.util.ArrayList;
import java.util.List;

public class QPoiOverlay extends Overlay {

    private final Drawable marker;
    private final List<QPoiInfo> pois = new ArrayList<QPoiInfo>();

    public QPoiOverlay(Drawable marker, Activity activity, MapView mapView) {
        this.marker = marker;
    }

    public void setPoiItems(List<QPoiInfo> items) {
        pois.clear();
        if (items != null) {
            pois.addAll(items);
        }
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        if (shadow || marker == null) {
            return;
        }
        Rect saved = new Rect(marker.getBounds());
        for (QPoiInfo poi : pois) {
            if (poi.point != null) {
                marker.setBounds(markerBounds(mapView, poi.point));
                marker.draw(canvas);
            }
        }
        marker.setBounds(saved);
    }

    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Point tap = mapView.getProjection().toPixels(point, null);
        for (int i = pois.size() - 1; i >= 0; i--) {
            GeoPoint at = pois.get(i).point;
            if (at != null && markerBounds(mapView, at).contains(tap.x, tap.y)) {
                return onTap(i);
            }
        }
        onEmptyTap(point);
        return false;
    }

    protected boolean onTap(int index) {
        return false;
    }

    public void onEmptyTap(GeoPoint point) {
    }

    private Rect markerBounds(MapView mapView, GeoPoint at) {
        int w = marker != null && marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : 48;
        int h = marker != null && marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : 48;
        Point p = mapView.getProjection().toPixels(at, null);
        return new Rect(p.x - w / 2, p.y - h, p.x - w / 2 + w, p.y);
    }
}
